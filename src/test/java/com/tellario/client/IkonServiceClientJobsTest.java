/*
 * Drives each group of platform operations through the client that Spring creates, and checks what
 * the platform then reports back. All tests share the client and the admin ticket, since the
 * static auditReads uses them. The assertions compare the operation names and ids that
 * operations(...) and ids(...) take from the returned records. Each test uses its own account,
 * software and process names, so reads by those names return only that test's records. Tests that
 * change global state, the static format or the ikon.resource.directory setting, restore it in a
 * finally block so that later tests see the defaults.
 */
package com.tellario.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellario.core.CurrentExecutionContext;
import com.tellario.core.exception.ServerAuthenticationException;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * One test a job of the library, each through the client as Spring creates it, against the stand-in platform.
 */
class IkonServiceClientJobsTest extends PlatformTestSupport {

    /**
     * A separate context and client are built on the same platform URL, so closing them leaves the
     * shared client running.
     */
    @Test
    void startsInSpringAndStopsWithTheContext() throws Exception {
        AnnotationConfigApplicationContext own = startClient(platform.getUrl(), Map.of());
        IkonServiceClient started = own.getBean(IkonServiceClient.class);
        assertEquals("Ada Lovelace", started.echoService(started.login("operator", "operator123"), "Ada", "Lovelace"));
        own.close();
        // Once its context is closed, the client refuses calls with IllegalStateException instead
        // of reaching the platform.
        assertThrows(IllegalStateException.class, () -> started.login("operator", "operator123"));
    }

    @Test
    void signsInAndOutWithItsProfile() throws Exception {
        String own = client.login("operator", "operator123");
        // A second login gets its own ticket, different from the shared admin ticket, so its
        // changes and its logout touch only that session.
        assertNotEquals(ticket, own);
        client.updateUserProfile(own, "Olive Operator", "secret", "555-0100", "olive@example.com", null);
        client.resetPassword(own, "operator");
        assertEquals("operator", client.getLoggedInUserProfile(own).get("userLogin"));
        Map<String, Object> details = client.getLoggedInUserProfileDetails(own);
        // The first four arguments in the details are the name, password, phone and email, in the
        // order that updateUserProfile was given them.
        assertEquals(List.of("Olive Operator", "secret", "555-0100", "olive@example.com"), ((List<?>) details.get("arguments")).subList(0, 4));
        // The admin ticket still reads the admin profile, which shows that the operator's session
        // did not replace it.
        assertEquals("admin", client.getLoggedInUserProfile(ticket).get("userLogin"));
        assertEquals("Grace Hopper", client.echoService(own, "Grace", "Hopper"));
        client.logout(own);
        // After logout the same ticket is refused with ServerAuthenticationException rather than
        // an empty answer.
        assertThrows(ServerAuthenticationException.class, () -> client.getLoggedInUserProfile(own));
    }

    @Test
    void runsProcesses() throws Exception {
        String first = client.startProcessV2(ticket, "leave", Map.of("days", 2), "days");
        String second = client.startProcessV2(ticket, "leave", Map.of("days", 5), "days");
        // Two starts with the same process name and different data give two different instance
        // ids.
        assertNotEquals(first, second);
        client.startProcess(ticket, "leave", Map.of("days", 1));
        client.startProcessV4(ticket, "acc-3", "sw-3", "leave", Map.of(), null);
        client.startProcessWithSpecificTransitionV2(ticket, "leave", "fast", Map.of(), null);
        client.startProcessWithSpecificTransitionV4(ticket, "acc-3", "sw-3", "leave", "fast", Map.of(), null);
        client.startProcessAsGuest(ticket, "leave", Map.of(), null);
        client.startProcessWithSpecificTransitionAsGuest(ticket, "leave", "fast", Map.of(), null);
        // The eight starts produce eight records, in call order. Each V4 call is recorded under
        // its V2 name: startProcessV4 as startProcessV2 and startProcessWithSpecificTransitionV4
        // as startProcessWithSpecificTransitionV2. The guest calls keep their own names.
        assertEquals(List.of("startProcessV2", "startProcessV2", "startProcess", "startProcessV2", "startProcessWithSpecificTransitionV2",
            "startProcessWithSpecificTransitionV2", "startProcessAsGuest", "startProcessWithSpecificTransitionAsGuest"),
            operations(client.getMyInstancesV2(ticket, "leave", null, null, null, null, null, null, false)));

        client.invokeAction(ticket, first, "approve", Map.of("by", "boss"), null);
        client.invokeActionV4(ticket, "acc-3", first, "approve", Map.of(), null);
        client.invokeTaskScript(ticket, first, Map.of("script", "notify"));
        client.invokeTaskScriptV4(ticket, "acc-3", first, Map.of());
        client.signalWaitState(ticket, first, Map.of());
        client.signalWaitStateWithTransition(ticket, first, "resume", Map.of());
        client.signalWaitStateWithTransitionV4(ticket, "acc-3", first, "resume", Map.of());
        client.saveData(ticket, first, "tag", Map.of("note", "ok"));
        client.saveDataV4(ticket, "acc-3", first, "tag", Map.of());
        client.deleteProcessInstance(ticket, first);
        // The history of the first instance holds its start plus the ten calls made on it, eleven
        // entries in all. Each V4 call again appears under the name of its plain version, for
        // example invokeActionV4 as invokeAction.
        assertEquals(List.of("startProcessV2", "invokeAction", "invokeAction", "invokeTaskScript", "invokeTaskScript", "signalWaitState",
            "signalWaitStateWithTransition", "signalWaitStateWithTransition", "saveData", "saveData", "deleteProcessInstance"),
            operations(client.getHistory(ticket, first)));

        client.createProcessDefinition(ticket, "expense", null, true, false, false, false, false, "acc-3-definitions");
        // The first definition listed under acc-3-definitions is the one just created, so its id
        // is what name mapping must return.
        Object definitionId = client.getAllProcesses(ticket, "acc-3-definitions").get(0).get("id");
        assertEquals(definitionId, client.mapProcessName(ticket, "expense", "acc-3-definitions"));
        assertEquals(definitionId, client.mapProcessNameV4(ticket, "expense", "acc-3-definitions", "sw-3"));
        // An unknown process name maps to null, not to an exception.
        assertNull(client.mapProcessName(ticket, "no-such-process", null));
    }

    @Test
    void readsProcessInstancesAndTheirData() throws Exception {
        String oslo = client.startProcessV2(ticket, "trip", Map.of("city", "Oslo"), "city");
        String rome = client.startProcessV4(ticket, "acc-4", "sw-4", "trip", Map.of("city", "Rome"), "city");
        // Both instances come back in start order under the process name trip, even though the
        // second was started through V4 with account acc-4.
        assertEquals(List.of(oslo, rome), ids(client.getMyInstancesV2(ticket, "trip", null, null, null, null, null, null, false)));
        assertEquals(List.of(oslo, rome), ids(client.getMyInstancesV3(ticket, "trip", null, null, null, null, null, 0, 10, false)));
        // Only the V4 read filters by account and software, so it returns the Rome instance alone.
        // The count below reads 1 as a Long.
        assertEquals(List.of(rome), ids(client.getMyInstancesV4(ticket, "trip", "acc-4", "sw-4", null, null, null, null, null, false)));
        assertEquals(1L, client.getMyInstancesCountV4(ticket, "trip", "acc-4", "sw-4", null, null, null, null, false));
        assertEquals(List.of(oslo, rome), ids(client.getWaitStates(ticket, "trip")));
        // getWaitStatesV4 with acc-4 still returns both instances, so the account given there does
        // not narrow the result.
        assertEquals(List.of(oslo, rome), ids(client.getWaitStatesV4(ticket, "acc-4", "trip")));
        assertEquals("Oslo", client.getDataForTaskId(ticket, oslo).get("city"));
        assertEquals("Rome", client.getDataForTaskIdV4(ticket, "acc-4", rome).get("city"));
        assertEquals("Oslo", client.getParameterizedDataForTaskId(ticket, oslo, Map.of("field", "city")).get("city"));
        assertEquals("Rome", client.getParameterizedDataForTaskIdV4(ticket, "acc-4", rome, Map.of()).get("city"));

        client.invokeAction(ticket, oslo, "approve", Map.of(), null);
        client.invokeAction(ticket, oslo, "book", Map.of(), null);
        assertEquals(List.of("startProcessV2", "invokeAction", "invokeAction"), operations(client.getHistory(ticket, oslo)));
        // Asking for the book transition narrows the three records to the one invokeAction that
        // named it.
        assertEquals(List.of("invokeAction"), operations(client.getHistoryForTransition(ticket, oslo, "book")));
        assertTrue(operations(client.getHistoryV2(ticket, List.of(oslo), null, null, null, null, null)).contains("invokeAction"));
        assertTrue(ids(client.getHistoryV4(ticket, "acc-4", List.of(rome), null, null, null, null, null)).contains(rome));

        client.cancelJob(ticket, oslo, "job-4");
        // The jobs of an instance list every operation on it, four here, while the reads by job id
        // return only the cancelJob that named job-4.
        assertEquals(List.of("startProcessV2", "invokeAction", "invokeAction", "cancelJob"), operations(client.getJobs(ticket, oslo)));
        assertEquals(List.of("cancelJob"), operations(client.getJobExecutions(ticket, "job-4")));
        assertEquals(List.of("cancelJob"), operations(client.getJobExecutionLogs(ticket, "job-4")));
    }

    @Test
    void managesProcessDefinitionsAndInstanceLocks() throws Exception {
        client.createProcessDefinition(ticket, "invoice", null, true, false, true, false, false, "acc-5");
        client.createProcessDefinitionV4(ticket, "order", null, true, false, true, false, false, "acc-5", "sw-5");
        List<Object> definitions = ids(client.getAllProcesses(ticket, "acc-5"));
        // Both definitions were created under acc-5, the second through V4 with sw-5, and both
        // list reads return them in creation order.
        assertEquals(2, definitions.size());
        assertEquals(definitions, ids(client.getAllProcessesV4(ticket, "acc-5", "sw-5")));
        String invoice = (String) definitions.get(0);
        client.updateProcessDefinition(ticket, invoice, "invoice", null, false, false, true, true);
        client.toggleSuperadminParticipation(ticket, invoice, true);
        client.deleteProcessDefinition(ticket, (String) definitions.get(1));
        // Reading instances with the invoice definition id returns that definition's own three
        // records. Deleting the other definition does not appear here.
        assertEquals(List.of("createProcessDefinition", "updateProcessDefinition", "toggleSuperadminParticipation"),
            operations(client.getMyInstancesV2(ticket, invoice, null, null, null, null, null, null, false)));

        String instance = client.startProcessV2(ticket, invoice, Map.of(), null);
        client.requestInstanceLock(ticket, instance);
        client.unlockInstance(ticket, instance);
        client.requestInstanceLockFor(ticket, instance, "operator");
        client.unlockInstanceFor(ticket, instance, "operator");
        client.suspendProcessInstance(ticket, instance);
        client.reactivateProcessInstance(ticket, instance);
        // The lock query returns every operation on the instance in call order: the start plus six
        // lock and state calls, seven entries.
        assertEquals(List.of("startProcessV2", "requestInstanceLock", "unlockInstance", "requestInstanceLockFor", "unlockInstanceFor",
            "suspendProcessInstance", "reactivateProcessInstance"), operations(client.queryInstanceLock(ticket, instance)));
    }

    @Test
    void managesUsers() throws Exception {
        String ann = client.createUser(ticket, "Ann", "ann", "pw", "555-0101", "ann@example.com", null, "normal", false, "acc-6",
            Map.of("groups", List.of("g-6")), "Welcome");
        String bob = client.createUserV2(ticket, "Bob", "bob", "pw", "555-0102", "bob@example.com", null, "normal", true, "acc-6", Map.of(),
            "Hello", "Welcome");
        // Both users are listed under acc-6 in creation order, whether they were made with
        // createUser or createUserV2.
        assertEquals(List.of(ann, bob), ids(client.getAllUsers(ticket, "acc-6")));
        client.editUser(ticket, ann, "Ann B", "pw2", "555-0101", "ann@example.com", null, true, Map.of("groups", List.of("g-6")));
        client.deactivateUser(ticket, bob);
        client.activateUser(ticket, bob);
        // Bob's membership shows only his own three records; Ann's editUser does not appear in it.
        assertEquals(List.of("createUserV2", "deactivateUser", "activateUser"), operations(client.getUserGroupMembership(ticket, bob)));
        assertEquals(List.of("createUser", "editUser"), operations(client.getUserRoleMembership(ticket, ann)));
        assertEquals(List.of("createUser", "editUser"), operations(client.fetchUsageData(ticket, ann, new Date(0), new Date())));
        client.forceLogout(ticket, "token-6", ann, "acc-6");
        // forceLogout names acc-6, so it joins the two user creations in the logged-in list for
        // that account.
        assertEquals(List.of("createUser", "createUserV2", "forceLogout"), operations(client.getAllLoggedInUsers(ticket, "acc-6")));
    }

    @Test
    void managesAccounts() throws Exception {
        String acme = client.createAccount(ticket, "Acme", "Acme Ltd", null);
        String east = client.createAccount(ticket, "Acme East", "Acme Ltd", acme);
        String beta = client.createAccountUnderRoot(ticket, "Beta", "Beta Inc");
        Map<String, Object> accounts = client.getAllAccounts(ticket);
        // The accounts map keeps creation order, so its keys are acme, then east, then beta.
        assertEquals(List.of(acme, east, beta), List.copyOf(accounts.keySet()));
        // The third argument recorded for east is its parent, the id returned when acme was
        // created.
        assertEquals(acme, ((List<?>) ((Map<?, ?>) accounts.get(east)).get("arguments")).get(2));
        assertEquals(accounts, client.getAccountTree(ticket));
        client.editAccount(ticket, east, "Acme South", "Acme Ltd", acme);
        client.deactivateAccount(ticket, east);
        client.activateAccount(ticket, east);
        assertEquals(List.of("createAccount", "editAccount", "deactivateAccount", "activateAccount"),
            operations(client.fetchBillingEventData(ticket, east)));
        assertEquals(List.of(beta), ids(client.checkExistingAccount(ticket, "Beta")));
        // An unknown account name gives an empty list, not null.
        assertEquals(List.of(), client.checkExistingAccount(ticket, "Gamma"));
    }

    @Test
    void handlesAccountDeletionRequests() throws Exception {
        client.requestForAccountDeletion(ticket, "acc-8a", "admin", "closing");
        client.requestForAccountDeletion(ticket, "acc-8b", "admin", "merged");
        client.requestForAccountDeletion(ticket, "acc-8c", "admin", "moved");
        List<Object> requests = ids(client.getPendingAccountDeletionRequests(ticket));
        assertEquals(3, requests.size());
        client.approveAccountDeletionRequest(ticket, (String) requests.get(0));
        client.rejectAccountDeletionRequest(ticket, (String) requests.get(1));
        client.cancelAccountDeletionRequest(ticket, (String) requests.get(2));
        client.deleteAccount(ticket, "acc-8a");
        // The pending list still holds all seven records after approval, rejection, cancellation
        // and deletion: three requests followed by the four actions, in call order.
        assertEquals(List.of("requestForAccountDeletion", "requestForAccountDeletion", "requestForAccountDeletion", "approveAccountDeletionRequest",
            "rejectAccountDeletionRequest", "cancelAccountDeletionRequest", "deleteAccount"),
            operations(client.getPendingAccountDeletionRequests(ticket)));
    }

    @Test
    void managesSoftwares() throws Exception {
        String payroll = client.createSoftware(ticket, "Payroll", "Pays people", 1, "acc-9", "acc-9", "acc-9", "private", "active");
        String ledger = client.createSoftware(ticket, "Ledger", "Keeps books", 2, "acc-9", "acc-9", "acc-9", "public", "active");
        // The first recorded argument of a software is the name it was created with.
        assertEquals("Payroll", ((List<?>) client.getSoftwareById(ticket, payroll).get("arguments")).get(0));
        assertEquals(List.of(payroll, ledger), ids(client.getAvailableSoftwaresForAccount(ticket, "acc-9")));
        assertEquals(List.of(payroll, ledger), ids(client.getMySoftwares(ticket, "acc-9")));
        assertEquals(ledger, client.mapSoftwareName(ticket, "Ledger", "2"));
        // The version is matched as the text 2, against a software created with the number 2.
        // Asking for version 3 gives null.
        assertNull(client.mapSoftwareName(ticket, "Ledger", "3"));
        client.editSoftware(ticket, payroll, "Payroll", "Pays people on time", 2, "acc-9", "acc-9", "private", "active");
        client.deactivateSoftware(ticket, ledger);
        client.activateSoftware(ticket, ledger);
        // The edit is recorded as editsoftware, and the list checks that name as it is.
        assertEquals(List.of("createSoftware", "createSoftware", "editsoftware", "deactivateSoftware", "activateSoftware"),
            operations(client.getAllSoftwares(ticket)));
    }

    @Test
    void managesSoftwareSubscriptions() throws Exception {
        client.addSoftwareSubscription(ticket, "acc-10", List.of("sw-10a", "sw-10b"));
        client.addSoftwareSubscription(ticket, "acc-10x", List.of("sw-10a"));
        client.updateSoftwareSubscription(ticket, "acc-10", List.of("sw-10a"));
        client.manageSubscriptionExpiry(ticket, "acc-10", "sw-10a", "admin", new Date());
        // Only the calls that named acc-10 appear; the subscription of acc-10x stays out.
        assertEquals(List.of("addSoftwareSubscription", "updateSoftwareSubscription", "manageSubscriptionExpiry"),
            operations(client.getAllSubscribedSoftwaresForClient(ticket, "acc-10")));
        assertEquals(List.of("addSoftwareSubscription"), operations(client.getAllSubscribedClientsForSoftware(ticket, "sw-10b")));
        client.removeSoftwareSubscription(ticket, "acc-10x", List.of("sw-10a"));
        client.removeSoftwareSubscriptionAlongWithData(ticket, "acc-10", List.of("sw-10b"));
        // The six entries match the six subscription calls made in this test, including both
        // removals.
        assertEquals(6, client.getSubscribedSoftwaresForAllClients(ticket, "acc-10").size());
    }

    @Test
    void handlesSubscriptionRequests() throws Exception {
        client.requestForAccessibilityChange(ticket, "acc-11", "u-11", "sw-11", "public");
        client.requestForSoftwareDetailsChange(ticket, "acc-11", "u-11", "sw-11", "Payroll 2", 2, "Faster");
        client.requestForTrial(ticket, "acc-11", "u-11", "sw-11");
        client.requestForFinalSubscription(ticket, "acc-11", "u-11", "sw-11");
        client.requestForExpiryExtension(ticket, "acc-11", "u-11", "sw-11");
        List<Object> requests = ids(client.getAllPendingRequestsForClientAdmin(ticket, "acc-11"));
        // One pending request is created per request call, five in all, in call order. The same
        // ids are found through the software owner.
        assertEquals(5, requests.size());
        assertEquals(requests, ids(client.getAllPendingRequestsForSoftwareOwner(ticket, "sw-11")));
        client.approvalFromPlatformOwner(ticket, (String) requests.get(0), "admin");
        client.rejectRequestByClientAdmin(ticket, (String) requests.get(1), "admin");
        client.rejectRequestBySoftwareOwner(ticket, (String) requests.get(1), "admin");
        client.approvalFromSoftwareOwnerForTrial(ticket, (String) requests.get(2), "admin");
        client.approvalFromSoftwareOwnerForSubscription(ticket, (String) requests.get(3), "admin", new Date());
        client.approvalFromSoftwareOwnerForExpiryExtension(ticket, (String) requests.get(4), "admin", new Date());
        client.cancelRequest(ticket, (String) requests.get(1), "u-11");
        // The second request, the details change, carries its own record plus the two rejections
        // and the cancel that named it, four in all.
        assertEquals(List.of("requestForSoftwareDetailsChange", "rejectRequestByClientAdmin", "rejectRequestBySoftwareOwner", "cancelRequest"),
            operations(client.getAllPendingRequestsForPlatformOwner(ticket, (String) requests.get(1))));
    }

    @Test
    void handlesSoftwareInvitations() throws Exception {
        String north = (String) client.inviteAccountForSoftware(ticket, "acc-12n", "sw-12", "2030-01-01");
        String south = (String) client.inviteAccountForSoftware(ticket, "acc-12s", "sw-12", "2030-01-01");
        // An invite appears among the sent requests of one invited account and among the received
        // requests of the other, as the test reads it.
        assertEquals(List.of(north), ids(client.getAllSentSoftwareInviteRequests(ticket, "acc-12n")));
        assertEquals(List.of(south), ids(client.getAllReceivedSoftwareInviteRequests(ticket, "acc-12s")));
        assertEquals(List.of(south), ids(client.getAllReceivedSoftwareInviteRequestsWithFilters(ticket, "acc-12s", Map.of("status", "open"))));
        // A null account lists every invite for sw-12, in the order they were made.
        assertEquals(List.of(north, south), ids(client.getAllInvitesForSoftware(ticket, null, "sw-12")));
        client.acceptInvitationRequestForSoftware(ticket, north, "share-key");
        client.rejectInvitationRequestForSoftware(ticket, south);
        client.cancelInvitationRequestForSoftware(ticket, south);
        client.deactivateSoftwareInviteForAccount(ticket, north);
        client.activateSoftwareInviteForAccount(ticket, north);
        client.deleteSoftwareInviteForAccount(ticket, north);
        assertEquals(List.of("inviteAccountForSoftware", "acceptInvitationRequestForSoftware", "deactivateSoftwareInviteForAccount",
            "activateSoftwareInviteForAccount", "deleteSoftwareInviteForAccount"), operations(client.getAllSoftwareInvites(ticket, north)));
        assertEquals(List.of("inviteAccountForSoftware", "rejectInvitationRequestForSoftware", "cancelInvitationRequestForSoftware"),
            operations(client.getAllSoftwareInvitesV2(ticket, south)));
        client.deactivateSoftwareInviteForAccountV2(ticket, "sw-12", "acc-12s", "acc-12");
        client.activateSoftwareInviteForAccountV2(ticket, "sw-12", "acc-12s", "acc-12");
        client.deleteSoftwareInviteForAccountV2(ticket, "sw-12", "acc-12s", "acc-12");
        // The V2 calls name the software and account, not an invite id, and they land on the
        // invite for acc-12s that getAllInvitesForSoftwareV2 reads.
        assertEquals(List.of("inviteAccountForSoftware", "deactivateSoftwareInviteForAccountV2", "activateSoftwareInviteForAccountV2",
            "deleteSoftwareInviteForAccountV2"), operations(client.getAllInvitesForSoftwareV2(ticket, "acc-12s", "sw-12")));
    }

    @Test
    void managesGroupsAndAttributes() throws Exception {
        client.createGroup(ticket, "Admins", true, List.of("role-13"), "acc-13", "sw-13", "Runs things", "client");
        client.createGroup(ticket, "Users", false, List.of(), "acc-13", "sw-13", "Uses things", "software");
        List<Object> groups = ids(client.getClientGroups(ticket, "acc-13"));
        assertEquals(2, groups.size());
        String admins = (String) groups.get(0);
        String users = (String) groups.get(1);
        // Each of the six group reads must return the same two groups, in creation order.
        for (List<Map<String, Object>> read : List.of(client.getAllSoftwareGroups(ticket, "acc-13"), client.getAllActiveClientGroups(ticket, "acc-13"),
            client.getAllActiveSoftwareGroups(ticket, "acc-13"), client.getAllActiveGroups(ticket, "acc-13"), client.getAllGroupForSoftware(ticket, "sw-13"),
            client.getAllActiveGroupForSoftware(ticket, "sw-13"))) {
            assertEquals(groups, ids(read));
        }
        client.editGroup(ticket, admins, "Administrators", true, List.of("role-13"), "Runs everything");
        client.deactivateGroup(ticket, users);
        client.activateGroup(ticket, users);
        // The software id is the one that createGroup was given.
        assertEquals("sw-13", client.getSoftwareIdForGroup(ticket, admins));
        client.saveMembershipData(ticket, admins, List.of("u-13a", "u-13b"), "acc-13");
        assertEquals(List.of("saveMembershipData"), operations(client.getClientGroupsForUser(ticket, "acc-13", "u-13b")));
        assertEquals(List.of("saveMembershipData"), operations(client.getSoftwareGroupsForUser(ticket, "acc-13", "u-13a")));
        assertEquals(List.of("createGroup", "saveMembershipData"), operations(client.getAllUsersForGroupMembership(ticket, admins, "acc-13")));
        assertEquals(List.of("createGroup", "saveMembershipData"), operations(client.getUsersInGroupByAccountId(ticket, "acc-13", admins)));
        assertEquals(3, ((List<?>) client.getClientAdminUsersByAccountId(ticket, "acc-13")).size());
        assertEquals(List.of("createGroup", "editGroup", "saveMembershipData"), operations(client.getRoleAttributesForGroup(ticket, admins)));
        assertTrue(ids(client.getRoleAttributesForMultipleGroups(ticket, List.of(admins, users))).containsAll(groups));
        client.deleteGroup(ticket, users, "Users", "acc-13");

        client.createAttribute(ticket, "level", "acc-13-attributes");
        client.createAttribute(ticket, "zone", "acc-13-attributes");
        List<Object> attributes = ids(client.getAllAttributesWithGroups(ticket, "acc-13-attributes"));
        assertEquals(2, attributes.size());
        String level = (String) attributes.get(0);
        client.editAttribute(ticket, "grade", level);
        client.createAttributeValue(ticket, "high", level);
        client.createAttributeValue(ticket, "low", level);
        List<Map<String, Object>> values = client.getAllAttributesValues(ticket, level);
        // The four records are the attribute's creation, its edit and the two value creations. So
        // values.get(2) is the high value and values.get(3) is the low one, and the next two calls
        // target them.
        assertEquals(List.of("createAttribute", "editAttribute", "createAttributeValue", "createAttributeValue"), operations(values));
        client.editAttributeValue(ticket, "higher", (String) values.get(2).get("id"));
        client.deleteAttributeValue(ticket, (String) values.get(3).get("id"));
        client.deleteAttribute(ticket, (String) attributes.get(1));
        // Reading by the high value's id returns only that value's creation and its edit.
        assertEquals(List.of("createAttributeValue", "editAttributeValue"), operations(client.getAllAttributesValues(ticket, (String) values.get(2).get("id"))));
    }

    @Test
    void managesRoles() throws Exception {
        client.createRole(ticket, "Approver", "sw-14", "Approves");
        client.createRole(ticket, "Viewer", "sw-14", "Views");
        List<Object> roles = ids(client.getAllRole(ticket, "sw-14"));
        assertEquals(2, roles.size());
        String approver = (String) roles.get(0);
        client.editRole(ticket, approver, "Approver", "Approves all");
        client.createRoleGroupAssociation(ticket, approver, List.of("g-14a", "g-14b"));
        client.saveMembershipForUsers(ticket, approver, List.of("u-14"), "sw-14", "acc-14");
        // The association is recorded as createRoleGroupAsscoiation, and the list checks that name
        // as it is.
        assertEquals(List.of("createRole", "editRole", "createRoleGroupAsscoiation", "saveMembershipForUsers"),
            operations(client.getGroupForRole(ticket, approver)));
        assertEquals(List.of("saveMembershipForUsers"), operations(client.getAllUsersForRoleMembership(ticket, approver, "acc-14")));
        assertEquals(List.of("saveMembershipForUsers"), operations(client.getUserBillingActoinsDetails(ticket, "u-14", "acc-14")));
        assertEquals(5, client.getAllRoleForSoftwares(ticket, List.of("sw-14")).size());
        assertEquals(5, client.getAllGroupForRoles(ticket, List.of(approver)).size());
    }

    @Test
    void runsAProbe() throws Exception {
        String probeId = client.createProbe(ticket, "edge-15", "operator", "acc-15", "sw-15", false);
        // A second probe, logged in separately, gives a ticket whose reads must not see the first
        // probe's data.
        String other = client.probeLogin(client.createProbe(ticket, "edge-15b", "operator", "acc-15", "sw-15", false));
        String probe = client.probeLogin(probeId);
        // A heartbeat answers with the id of the probe that owns the ticket.
        assertEquals(probeId, client.heartbeat(probe));
        client.isStableConnections(probe);
        client.dataReceived(probe, Map.of("serviceId", "cpu-15", "value", 7));
        // Data for cpu-15 counts as modified since the epoch, but not since a minute from now, and
        // not for the other probe.
        assertTrue(client.ifModifiedSince(probe, "cpu-15", new Date(0)));
        assertFalse(client.ifModifiedSince(probe, "cpu-15", new Date(System.currentTimeMillis() + 60000)));
        assertFalse(client.ifModifiedSince(other, "cpu-15", new Date(0)));
        // The value 7 that was sent comes back as 7L, because JSON reads whole numbers as Long.
        assertEquals(7L, client.getRemoteExecutionService(probe, "cpu-15", null).get("value"));
        client.dataReceived2(probe, List.of(Map.of("serviceId", "mem-15")));
        client.multipartDataReceived(probe, Map.of("part", 1));
        client.multipartDataReceivedSynchronous(probe, Map.of("part", 2));
        String run = client.executionInstructionRunBegin(probe, "instr-15");
        client.executionInstructionRunEnd(probe, "instr-15", run, Map.of("result", "ok"), null);
        client.executionInstructionRunError(probe, Map.of("instructionId", "instr-15b", "error", "timeout"));
        client.executionInstructionFinished(probe, "instr-15");
        client.executionInstructionCancelled(probe, "instr-15b", "exec-15b", "admin");
        client.lightweightDataReceived(probe, "instr-15", "{\"rows\":3}");
        client.log(probe, List.of(Map.of("instructionId", "instr-15", "message", "done")), 2);
        // Twelve records are expected, in call order; heartbeat and isStableConnections add none.
        assertEquals(List.of("createProbe", "dataReceived", "dataReceived2", "multipartDataReceived", "multipartDataReceivedSynchronous",
            "executionInstructionRunBegin", "executionInstructionRunEnd", "executionInstructionRunError", "executionInstructionFinished",
            "executionInstructionCancelled", "lightweightDataReceived", "log"), operations(client.getExecutionInstructions(probe)));
        // The other probe sees only its own creation.
        assertEquals(List.of("createProbe"), operations(client.getCancellationInstructions(other)));
    }

    @Test
    void managesProbes() throws Exception {
        String siteA = client.createProbe(ticket, "site-a", "operator", "acc-16", "sw-16", false);
        String siteB = client.createProbe(ticket, "site-b", "operator", "acc-16", "sw-16", true);
        assertEquals(List.of(siteA, siteB), ids(client.getAllProbes(ticket, "acc-16")));
        assertEquals(List.of(siteA, siteB), ids(client.getAllRemoteUsers(ticket, "acc-16")));
        client.editProbe(ticket, siteA, "site-a2", "sw-16", false);
        client.deactivateProbe(ticket, siteB);
        client.activateProbe(ticket, siteB);
        client.postCancellationInstruction(ticket, siteA, "instr-16", "stop");
        String probe = client.probeLogin(siteA);
        String run = client.executionInstructionRunBegin(probe, "instr-16");
        client.executionInstructionRunEnd(probe, "instr-16", run, Map.of("rows", 3), null);
        client.log(probe, List.of(Map.of("instructionId", "instr-16", "runId", run, "message", "exported")), 1);

        // siteA's live instructions hold its six records; deactivating and activating siteB add
        // nothing here.
        assertEquals(List.of("createProbe", "editProbe", "postCancellationInstruction", "executionInstructionRunBegin", "executionInstructionRunEnd", "log"),
            operations(client.getLiveInstructions(ticket, siteA)));
        // The run read for instr-16 is expected to be the postCancellationInstruction record, the
        // first call that named instr-16.
        assertEquals("postCancellationInstruction", client.getLiveInstructionRun(ticket, siteA, "instr-16").get("operation"));
        assertTrue(client.getServiceParameters(ticket, siteA, "instr-16").contains("\"stop\""));
        // These two reads return text, so the test looks inside it for the JSON of the values that
        // were sent.
        assertTrue(client.getInstructionRunData(ticket, siteA, "instr-16", run).contains("{\"rows\":3}"));
        assertEquals(List.of("executionInstructionRunBegin", "executionInstructionRunEnd", "log"),
            operations(client.getInstructionRunLogs(ticket, siteA, "instr-16", run)));
        Date from = new Date(0);
        Date to = new Date();
        assertEquals(6, client.getInstructionHistory(ticket, siteA, from, to).size());
        assertEquals(6, client.getLogHistory1(ticket, siteA, from, to).size());
        // Four records name instr-16: the cancellation, the run begin, the run end and the log.
        // Six cover the whole of siteA.
        assertEquals(4, client.getLogHistory2(ticket, siteA, "instr-16", from, to).size());
        assertEquals(List.of("createProbe", "deactivateProbe", "activateProbe"), operations(client.getLogHistory1(ticket, siteB, from, to)));
    }

    @Test
    void uploadsAndDownloadsResources(@TempDir Path folder) throws Exception {
        Path resources = Files.createDirectory(folder.resolve("resources"));
        // The text ends in CRLF and has a line starting with two dashes, so it must come back byte
        // for byte.
        byte[] report = "Disk usage: 42%\r\n--not a boundary\r\n".getBytes();
        // Raw bytes rather than text, checked the same way.
        byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff };
        File reportFile = Files.write(folder.resolve("report.txt"), report).toFile();
        File imageFile = Files.write(folder.resolve("image.png"), image).toFile();
        client.uploadResource(ticket, "report-17", reportFile, 1);
        client.uploadResource(ticket, "image-17", imageFile, 1);
        // Set only around the downloads and cleared in finally, so that other tests fall back to
        // the JVM's temp folder.
        System.setProperty("ikon.resource.directory", resources.toString());
        try {
            client.downloadResource(ticket, "image-17", "image.png", "image/png");
            client.downloadResource(ticket, "report-17", "report.txt", "text/plain");
        } finally {
            System.clearProperty("ikon.resource.directory");
        }
        // Each download is stored under its resource id, not under the file name given to
        // downloadResource.
        assertArrayEquals(report, Files.readAllBytes(resources.resolve("report-17")));
        assertArrayEquals(image, Files.readAllBytes(resources.resolve("image-17")));
    }

    @Test
    void speaksJsonByDefaultAndXmlWithTheSameResults() throws Exception {
        String audit = client.startProcessV2(ticket, "audit", Map.of("level", 3, "open", true, "owner", "admin"), "owner");
        // JSON reads every whole number back as a Long
        assertEquals(3L, client.getDataForTaskId(ticket, audit).get("level"));
        client.createProcessDefinition(ticket, "auditing", null, true, false, false, false, false, "acc-18");
        List<Object> inJson = auditReads(audit);
        // The format is static and shared by every client, so the finally block puts json back
        // even when an assertion fails.
        IkonServiceClient.setFormat("xml");
        try {
            // The same six reads must give equal results in XML and in JSON.
            assertEquals(inJson, auditReads(audit));
            // XML keeps the types of what it carries
            Map<String, Object> data = new HashMap<>(Map.of("level", 3, "size", 4L, "open", true, "due", new Date(86400000L)));
            // Map.of refuses null values, so the null entry is added separately.
            data.put("note", null);
            Map<String, Object> kept = new HashMap<>(client.getDataForTaskId(ticket, client.startProcessV2(ticket, "audit-xml", data, null)));
            // Only the keys that were sent are compared; any others in the answer are dropped
            // first.
            kept.keySet().retainAll(data.keySet());
            assertEquals(data, kept);
            assertNotNull(client.login("operator", "operator123"));
            // XML reads no other type: a platform that answers a URL is refused
            HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            other.createContext("/rest", exchange -> {
                byte[] answer = "<url>http://localhost/</url>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            other.start();
            // The separate client points at a server that answers with a URL element; XmlConverter
            // allows no URL type, so reading it throws ForbiddenClassException.
            try (AnnotationConfigApplicationContext own = startClient("http://localhost:" + other.getAddress().getPort(), Map.of())) {
                assertThrows(ForbiddenClassException.class, () -> own.getBean(IkonServiceClient.class).checkExistingAccount(ticket, "Beta"));
            } finally {
                other.stop(0);
            }
        } finally {
            IkonServiceClient.setFormat("json");
        }
    }

    /** The reads that the format test makes in JSON and again in XML. */
    private static List<Object> auditReads(String audit) throws Exception {
        // List.of refuses null elements, so every read here must be non-null. mapProcessName finds
        // auditing because the test created it in acc-18.
        return List.of(client.getMyInstancesV2(ticket, "audit", null, null, null, null, null, null, false), client.getDataForTaskId(ticket, audit),
            client.getMyInstancesCountV4(ticket, "audit", null, null, null, null, null, null, false), client.mapProcessName(ticket, "auditing", "acc-18"),
            client.getLoggedInUserProfile(ticket), client.echoService(ticket, "Ada", "Lovelace"));
    }

    @Test
    void carriesTheCallersContext() throws Exception {
        // The account and software set here ride along with calls made on this thread until the
        // context is cleared.
        CurrentExecutionContext.setContextData(Map.of(CurrentExecutionContext.ACTIVE_ACCOUNT_ID, "acc-19", CurrentExecutionContext.CURRENT_SOFTWARE_ID, "sw-19"));
        String user;
        String process;
        try {
            user = client.createUser(ticket, "Cleo", "cleo", "pw", null, null, null, "normal", false, null, Map.of(), null);
            process = client.startProcessV4(ticket, "acc-19-given", "sw-19-given", "ctx", Map.of(), null);
        } finally {
            // Cleared in finally so that the later call to create Dan, and other tests on this
            // thread, carry no context.
            CurrentExecutionContext.setContextData(null);
        }
        String outside = client.createUser(ticket, "Dan", "dan", "pw", null, null, null, "normal", false, null, Map.of(), null);
        Map<String, Object> kept = client.getAllUsers(ticket, user).get(0);
        // The user made inside the context was stored with the context's account and software,
        // though createUser was given none.
        assertEquals(List.of("acc-19", "sw-19"), List.of(kept.get("activeAccountId"), kept.get("softwareId")));
        Map<String, Object> given = client.getDataForTaskId(ticket, process);
        // Explicit ids given to startProcessV4 win over the context's ids.
        assertEquals(List.of("acc-19-given", "sw-19-given"), List.of(given.get("activeAccountId"), given.get("softwareId")));
        // A user created after the context was cleared has no activeAccountId.
        assertFalse(client.getAllUsers(ticket, outside).get(0).containsKey("activeAccountId"));
    }
}
