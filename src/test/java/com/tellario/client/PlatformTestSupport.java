package com.tellario.client;

import com.tellario.platform.IkonPlatformStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Starts the stand-in platform for a test class on a free port, and the client as a Spring context creates it,
 * signed in as admin.
 */
abstract class PlatformTestSupport {

    /**
     * These are shared by every test of a class: one platform, client and admin ticket, started
     * before the first test and closed after the last.
     */
    static IkonPlatformStandIn platform;
    static AnnotationConfigApplicationContext context;
    static IkonServiceClient client;
    static String ticket;

    @BeforeAll
    static void startPlatformAndClient() throws Exception {
        // Port 0 takes a free port, and no keystore means plain HTTP.
        platform = new IkonPlatformStandIn(0, null);
        platform.start();
        context = startClient(platform.getUrl(), Map.of());
        client = context.getBean(IkonServiceClient.class);
        ticket = client.login("admin", "admin123");
    }

    @AfterAll
    static void stopPlatformAndClient() {
        context.close();
        platform.stop();
    }

    /** A Spring context that creates the client with the ikon.* settings of the platform at the URL, and these. */
    static AnnotationConfigApplicationContext startClient(String url, Map<String, Object> settings) {
        Map<String, Object> ikon = new HashMap<>(settings);
        ikon.put("ikon.user.agent", "IkonServiceClientTest");
        ikon.put("ikon.platform.rest.url", url);
        ikon.put("ikon.platform.upload.url", url + "/upload");
        ikon.put("ikon.platform.download.url", url + "/download");
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Added first, these settings win over every other property source of the context,
        // including system properties.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("ikon", ikon));
        context.register(IkonServiceClient.class);
        context.refresh();
        return context;
    }

    /** The ids of the records that the platform answered. */
    static List<Object> ids(Object records) {
        return field(records, "id");
    }

    /** The operations that made the records that the platform answered. */
    static List<Object> operations(Object records) {
        return field(records, "operation");
    }

    private static List<Object> field(Object records, String name) {
        // Each answered record must be a map, and the answer a list; anything else throws
        // ClassCastException.
        return ((List<?>) records).stream().map(record -> (Object) ((Map<?, ?>) record).get(name)).toList();
    }
}
