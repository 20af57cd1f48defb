package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

import java.net.ServerSocket;
import java.util.Collections;

import stubs.developer.DeveloperServer;

/**
 * Runs the app developer's server stand-in in this JVM and points the stored URLs at it.
 */
public final class DeveloperServerSupport {

    private static DeveloperServer server;
    private static int port;

    private DeveloperServerSupport() {
    }

    /** Starts the stand-in once (with the app's appKey and secret) and stores its URLs. */
    public static synchronized DeveloperServer use(BaseConfigService baseConfigService, AppBaseConfigDao appBaseConfigDao)
            throws Exception {
        AppBaseConfigEntity app = baseConfigService.getBaseConfig();
        if (server == null) {
            port = freePort();
            server = new DeveloperServer(Collections.singletonMap(app.getAppKey(), app.getAppSecret()));
            server.start(port);
        }
        store(app, appBaseConfigDao, port);
        return server;
    }

    /** Stores URLs on a port where nothing listens, as when the developer's server is down. */
    public static void down(BaseConfigService baseConfigService, AppBaseConfigDao appBaseConfigDao) throws Exception {
        store(baseConfigService.getBaseConfig(), appBaseConfigDao, freePort());
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void store(AppBaseConfigEntity app, AppBaseConfigDao appBaseConfigDao, int port) {
        String base = "http://127.0.0.1:" + port;
        AppBaseConfigEntity urls = new AppBaseConfigEntity();
        urls.setId(app.getId());
        urls.setAddCreditsUrl(base + "/addCredits");
        urls.setSubCreditsUrl(base + "/subCredits");
        urls.setNotifyUrl(base + "/notify");
        urls.setVirtualChargeUrl(base + "/virtual");
        appBaseConfigDao.update(urls);
    }
}
