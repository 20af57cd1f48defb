/*
 * Checks the QueryTable implementation on a table named "players" inside a real scoring project.
 * It covers adding rows, a sorted page query, a substring match, a bounded increase, an update, a
 * query by id and a delete. The table reads its project from the BackendRequestLocal context. That
 * context must be set before the table is used and removed afterwards.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.project.BackendRequestLocal;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectBackendRequestContextImpl;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTableItem;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class QueryTableImplTest {

    /**
     * Maps the test's columns onto preset storage fields: NAME onto EXT1, SCORE and ID onto their
     * own presets.
     */
    enum Col implements Field {
        ID(PresetField.ID), NAME(PresetField.EXT1), SCORE(PresetField.SCORE);

        private final PresetField field;

        Col(PresetField field) {
            this.field = field;
        }

        @Override
        public PresetField getField() {
            return field;
        }
    }

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;

    /**
     * Pulls the NAME column out of each row, so whole result lists can be compared by name.
     */
    private static List<Object> names(List<QueryTableItem<Col>> items) {
        return items.stream().map(i -> i.get(Col.NAME)).collect(Collectors.toList());
    }

    @Test
    void rowsOfATableAreQueriedSortedAndIncreasedWithinTheirLimit() throws Exception {
        String pid = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService).create(PlaywayActivities.SCORING);
        // Sets the project in the thread-local context before any table call. The finally block
        // removes it even when an assert fails.
        BackendRequestLocal.setContext(new ProjectBackendRequestContextImpl(null, projectFactory.getProject(pid)));
        try {
            QueryTable<Col> table = new QueryTableImpl<>("players", Col.class);
            for (Object[] row : new Object[][]{{"alice", 10}, {"bob", 30}}) {
                QueryTableItem<Col> item = table.newItem();
                item.set(Col.NAME, row[0]);
                item.set(Col.SCORE, row[1]);
                table.add(item);
            }
            // Sorts by SCORE descending over the first 10 rows, so bob (30) comes before alice
            // (10).
            PageList<QueryTableItem<Col>> page = table.pageQuery(null, null, Col.SCORE, QueryTable.SortType.DESC, 0, 10);
            assertEquals(2, page.getTotal());
            assertEquals(Arrays.asList("bob", "alice"), names(page.getList()));
            // "lic" matches within "alice" but not "bob", so the inexplicit query matches on part
            // of the value.
            assertEquals(Arrays.asList("alice"), names(table.inexplicitPageQuery(Col.NAME, "lic", 0, 10).getList()));

            long alice = (Long) table.query(Col.NAME, "alice").get(0).get(Col.ID);
            // The bound is applied to the result: 10 + 5 = 15 ≤ 20 succeeds, then 15 + 10 = 25 >
            // 20 is refused and the score stays at 15.
            assertTrue(table.increase(alice, 5, 20));
            assertFalse(table.increase(alice, 10, 20));
            assertEquals(15L, table.query(Col.NAME, "alice").get(0).get(Col.SCORE));

            assertTrue(table.update(alice, Col.NAME, "alicia"));
            // The id query takes a list of values and finds the row after its name was changed.
            assertEquals(1, table.query(Col.ID, Arrays.asList((Object) alice)).size());
            assertTrue(table.delete(alice));
            // After the delete, an unsorted page holds only bob.
            assertEquals(Arrays.asList("bob"), names(table.pageQuery(null, null, 0, 10).getList()));
        } finally {
            BackendRequestLocal.removeContext();
        }
    }
}
