/*
 * Builds the constant 谢谢参与 prize. Each call returns a new anonymous Prize whose id, name and type
 * are fixed and whose icon is the one passed in. Its project is set once, through setProject,
 * right after construction. Most other methods, including both execute methods, findConfigErrors
 * and export, return null, so callers must accept null from them.
 */
package cn.com.talrevex.creditsclub.core.project.prize;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PrizeThanks {

    /**
     * 获取"谢谢"对象
     */
    public static final Prize getPrizeThanks(Project x, String icon) {
        return new Prize() {
            private Project project;

            // This method is not part of Prize, so it can be called only in the chained expression
            // below; the returned Prize offers no way to change the project later.
            public Prize setProject(Project x) {
                this.project = x;
                return this;
            }

            @Override
            public String getId() {
                // The id is the same for every instance, so two thanks prizes cannot be told apart
                // by id.
                return "thanks";
            }

            @Override
            public String getName() {
                return "谢谢参与";
            }

            @Override
            public Integer getType() {
                // This is type 0, which PrizeTypeEnum.toEnum maps back to THANKS.
                return PrizeTypeEnum.THANKS.getType();
            }

            /**
             * 奖品子类型
             */
            @Override
            public Integer getSubType() {
                return 0;
            }

            @Override
            public Boolean getEditable() {
                return null;
            }

            @Override
            public Long getStock() {
                return null;
            }

            @Override
            public String getIcon() {
                // Captured from the factory argument, so it is null if the caller passes null.
                return icon;
            }

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public Project getProject() {
                return project;
            }

            @Override
            public Object execute(String userId, Long recordId, ProjectRequestContext context) {
                return null;
            }

            @Override
            public Object executeByTimer(Long recordId, String ownerId) {
                return null;
            }

            @Override
            public List<String> findConfigErrors(CheckMode checkMode) {
                // Returns null rather than an empty list, so a caller iterating over the errors
                // must check for null first.
                return null;
            }

            @Override
            public JSONObject export(boolean pureMode) {
                return null;
            }

            @Override
            public String getUnclaimedIcon() {
                return null;
            }

        }.setProject(x);
    }
}
