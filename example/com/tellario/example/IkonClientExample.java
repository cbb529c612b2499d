/*
 * Loads example/example.properties into the JVM's system properties, starts a Spring context on
 * IkonServiceClient and makes one call of each kind: a login, a process, a probe, a resource
 * upload and download, an echo in XML, a logout and a refused login. The admin ticket from login
 * feeds the admin calls, and the probe's own ticket from probeLogin feeds the probe calls. Closing
 * the context at the end of the try block stops the client.
 */
package com.tellario.example;

import com.tellario.client.IkonServiceClient;
import com.tellario.core.exception.ServerAuthenticationException;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs the client as a program would: a Spring context creates IkonServiceClient with the ikon.* settings of
 * example/example.properties (a -D setting of the same name wins), and the example then uses the platform.
 */
public class IkonClientExample {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader("example/example.properties")) {
            settings.load(reader);
        }
        // Copies a file setting into the system properties only where no setting of that name
        // exists, so a -D value wins. This must happen before the context starts, because the
        // client reads its settings from the system properties.
        settings.forEach(System.getProperties()::putIfAbsent);

        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(IkonServiceClient.class)) {
            IkonServiceClient client = context.getBean(IkonServiceClient.class);

            String ticket = client.login("admin", "admin123");
            System.out.println("login: ticket " + ticket);

            String instanceId = client.startProcessV2(ticket, "leaveRequest", Map.of("employee", "Ada", "days", 3), "employee");
            System.out.println("startProcessV2: " + instanceId);
            System.out.println("getMyInstancesV2: " + client.getMyInstancesV2(ticket, "leaveRequest", null, null, null, null, null, null, false));

            String probeId = client.createProbe(ticket, "probe-1", "operator", null, null, false);
            System.out.println("createProbe: " + probeId);
            String probeTicket = client.probeLogin(probeId);
            System.out.println("probeLogin: ticket " + probeTicket);
            System.out.println("heartbeat: " + client.heartbeat(probeTicket));
            client.dataReceived(probeTicket, Map.of("serviceId", "disk-usage", "value", 42));
            client.log(probeTicket, List.of(Map.of("level", "INFO", "message", "disk checked")), 3);
            System.out.println("ifModifiedSince: " + client.ifModifiedSince(probeTicket, "disk-usage", new Date(0)));
            System.out.println("getAllProbes: " + client.getAllProbes(ticket, null));

            File report = File.createTempFile("report", ".txt");
            Files.writeString(report.toPath(), "Disk usage: 42%");
            client.uploadResource(ticket, "report-1", report, 1);
            client.downloadResource(ticket, "report-1", "report.txt", "text/plain");
            // The download is stored under the resource id, report-1, and not under the file name
            // report.txt, in the folder that ikon.resource.directory names.
            Path downloaded = Path.of(System.getProperty("ikon.resource.directory"), "report-1");
            System.out.println("downloadResource: " + downloaded + " holds \"" + Files.readString(downloaded) + "\"");

            // The format is static and shared by every client, so it is set back to json right
            // after the one XML call.
            IkonServiceClient.setFormat("xml");
            System.out.println("echoService in XML: " + client.echoService(ticket, "Ada", "Lovelace"));
            IkonServiceClient.setFormat("json");

            client.logout(ticket);
            System.out.println("logout: done");
            // The login must fail with ServerAuthenticationException; catching it lets the program
            // go on and close the context.
            try {
                client.login("admin", "wrong-password");
            } catch (ServerAuthenticationException e) {
                System.out.println("login with a wrong password: " + e);
            }
        }
    }
}
