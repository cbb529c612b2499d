package com.tellario.client;

import com.tellario.client.ssl.SSLCertificateImportHelper;
import com.tellario.core.IkonApplication;
import com.tellario.core.control.Control;
import com.tellario.core.exception.ServerUnavailableException;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.impl.routing.DefaultProxyRoutePlanner;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactoryBuilder;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.util.TimeValue;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Client for the platform's REST API, used both for administration and by the probe. Every method
 * builds a fresh IkonServiceStub on the shared httpClient, baseUrl and userAgent. The exceptions
 * are downloadResource and uploadResource, which use downloadUrl and uploadUrl. The methods keep
 * no state between calls; besides the pooled client, the only shared mutable state is the static
 * format. Most calls pass every exception through. The probe calls that retry say so at each
 * method.
 */
@Component
public class IkonServiceClient extends Control {

    /**
     * No default value, so this property must be defined for the bean to be created. The same
     * applies to baseUrl below.
     */
    @Value("${ikon.user.agent}") private String userAgent;
    /**
     * Base address for all calls except downloads and uploads. It is also the domain whose
     * certificate start imports.
     */
    @Value("${ikon.platform.rest.url}") private String baseUrl;
    /**
     * Read only by downloadResource. It defaults to empty when the property is unset.
     */
    @Value("${ikon.platform.download.url:}") private String downloadUrl;
    /**
     * Read only by uploadResource. It defaults to empty when the property is unset.
     */
    @Value("${ikon.platform.upload.url:}") private String uploadUrl;

    /**
     * The proxy settings below are read only in start. Changing them after startup has no effect
     * on the client that was already built.
     */
    @Value("${ikon.proxy.useProxy:false}") private boolean useProxy;
    @Value("${ikon.proxy.proxyProtocol:}") private String proxyProtocol;
    @Value("${ikon.proxy.host:}") private String proxyHost;
    /**
     * Kept as a String and parsed with Integer.parseInt in start. It must hold a number whenever
     * useProxy is true.
     */
    @Value("${ikon.proxy.port:}") private String proxyPort;
    /**
     * Only takes effect when useProxy is also true; otherwise the credentials are never set.
     */
    @Value("${ikon.proxy.authenticated:false}") private boolean proxyAuthenticated;
    @Value("${ikon.proxy.user:}") private String proxyUser;
    @Value("${ikon.proxy.password:}") private String proxyPassword;

    /**
     * Assigned once in start and shared by every stub created here. A pooling client serves
     * concurrent callers from one pool, so no lock is taken around it in this class.
     */
    private CloseableHttpClient httpClient;

    /**
     * Static, so one value is shared by every instance and every thread in this class loader. The
     * field is not volatile and the setter is not synchronized, so a value set on one thread is
     * not guaranteed to be seen at once by another.
     */
    private static String format = "json";

    public static String getFormat() {
        return format;
    }

    /**
     * Changes the format for all instances, not just this one.
     */
    public static void setFormat(String format) {
        IkonServiceClient.format = format;
    }

    /**
     * This call can be used to login to the platform server.
     * It must be called before issuing any other command.
     * 
     * @param userLogin
     * @param password
     * @return
     * @throws Exception
     */
    public String login(String userLogin, String password) throws Exception {
        // The stub returns a map, and only its "ticket" entry is kept.
        Map<String, String> loginResponse = new IkonServiceStub(httpClient, baseUrl, userAgent).login(userLogin, password);
        // Returns null if the response has no "ticket" key. That ticket is the first argument of
        // nearly every other call here.
        return loginResponse.get("ticket");
    }

    /**
     * This call can be used to logout from the platform server.
     * 
     * @param ticket
     * @throws Exception
     */
    public void logout(String ticket) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).logout(ticket);
    }

    /**
     * This call is used to start a new process instance for a specific process definition.
     * 
     * @param ticket
     * @param processId
     * @param data
     * @throws Exception
     */
    public void startProcess(String ticket, String processId, Map<String, Object> data) throws Exception {
        // Any result from the stub is discarded. startProcessV2 returns it.
        new IkonServiceStub(httpClient, baseUrl, userAgent).startProcess(ticket, processId, data);
    }

    /**
     * This call is used to start a new process instance for a specific process definition.
     * 
     * @param ticket
     * @param processId
     * @param data
     * @throws Exception
     */
    public String startProcessV2(String ticket, String processId, Map<String, Object> data, String processIdentifierFields) throws Exception {
        // The String cast is checked at run time; a null result passes through as null.
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessV2(ticket, processId, data, processIdentifierFields);
    }

    /**
     * This call is used to start a new process instance for a specific process definition. An accountId can be passed here to indicate for which
     * account this process instance needs to be created. It returns a tracker that can be used for tracking this request later on.
     * 
     * @param ticket
     * @param accountId
     * @param processId
     * @param data
     * @param processIdentifierFields
     * @return
     * @throws Exception
     */
    public String startProcessV4(String ticket, String accountId, String softwareId, String processId, Map<String, Object> data,
        String processIdentifierFields) throws Exception {
        // The String result is the tracker named above. accountId and softwareId are passed
        // through unchanged.
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessV4(ticket, accountId, softwareId, processId, data, processIdentifierFields);
    }

    /**
     * This call is used to start a process instance for a specific starting transition for a specific process definition.
     * 
     * @param ticket
     * @param processId
     * @param transitionName
     * @param data
     * @throws Exception
     */
    public String startProcessWithSpecificTransitionV2(String ticket, String processId, String transitionName, Map<String, Object> data,
        String processIdentifierFields) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessWithSpecificTransitionV2(ticket, processId, transitionName, data,
            processIdentifierFields);
    }

    /**
     * This call is used to start a process instance for a specific starting transition for a specific process definition. It returns a tracker
     * that can be used for tracking this request later on.
     * 
     * @param ticket
     * @param accountId
     * @param processId
     * @param transitionName
     * @param data
     * @param processIdentifierFields
     * @return
     * @throws Exception
     */
    public String startProcessWithSpecificTransitionV4(String ticket, String accountId, String softwareId, String processId, String transitionName, Map<String, Object> data,
        String processIdentifierFields) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessWithSpecificTransitionV4(ticket, accountId, softwareId, processId, transitionName, data,
            processIdentifierFields);
    }

    /**
     * This call is used to invoke an action for a particular task.
     * 
     * @param ticket
     * @param taskId
     * @param transitionName
     * @param data
     * @param processInstanceIdentifierField
     * @throws Exception
     */
    public void invokeAction(String ticket, String taskId, String transitionName, Map<String, Object> data, String processInstanceIdentifierField) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).invokeAction(ticket, taskId, transitionName, data, processInstanceIdentifierField);
    }

    /**
     * Invokes an action on a task for the given accountId. Apart from that id, the arguments are
     * the same as invokeAction's.
     */
    public void invokeActionV4(String ticket, String accountId, String taskId, String transitionName, Map<String, Object> data, String processInstanceIdentifierField) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).invokeActionV4(ticket, accountId, taskId, transitionName, data, processInstanceIdentifierField);
    }

    /**
     * This call is used to invoke a script task. The parameters are defined during deployment.
     * 
     * @param ticket
     * @param taskId
     * @param parameters
     * @throws Exception
     */
    public void invokeTaskScript(String ticket, String taskId, Map<String, Object> parameters) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).invokeTaskScript(ticket, taskId, parameters);
    }

    /**
     * This call is used to invoke a script task. The parameters are defined during deployment.
     * 
     * @param ticket
     * @param taskId
     * @param parameters
     * @throws Exception
     */
    public void invokeTaskScriptV4(String ticket, String accountId, String taskId, Map<String, Object> parameters) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).invokeTaskScriptV4(ticket, accountId, taskId, parameters);
    }

    /**
     * This call is used to signal a wait state, which does not have any transition associated.
     * 
     * @param ticket
     * @param executionId
     * @param data
     * @throws Exception
     */
    public void signalWaitState(String ticket, String executionId, Map<String, Object> data) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).signalWaitState(ticket, executionId, data);
    }

    /**
     * This call is used to request for lock on a particular process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public void requestInstanceLock(String ticket, String processInstanceId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestInstanceLock(ticket, processInstanceId);
    }

    /**
     * Gets the instances of provided processName tasks running in the current account.
     * 
     * @param ticket
     * @param processName
     * @param accountId
     * @param predefinedFilters
     * @param processVariableFilters
     * @param taskVariableFilters
     * @param mongoWhereClause
     * @param projections
     * @param allInstances
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getMyInstancesV2(String ticket, String processName, String accountId, Map<String, Object> predefinedFilters,
        Map<String, Object> processVariableFilters, Map<String, Object> taskVariableFilters, String mongoWhereClause, List<String> projections, boolean allInstances)
        throws Exception {
        // Only the List type is checked when this cast runs; a wrong element type shows up later,
        // where an element is read. No filter map is checked or copied here.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getMyInstancesV2(ticket, processName, accountId, predefinedFilters,
            processVariableFilters, taskVariableFilters, mongoWhereClause, projections, allInstances);
    }

    /**
     * Gets the instances of provided processName tasks running in the current account.
     * 
     * @param ticket
     * @param processName
     * @param mongoWhereClause
     * @param recordStartIndex
     * @param resultSize
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getMyInstancesV3(String ticket, String processName, String accountId, String mongoWhereClause, List<String> projections,
        List<String> sortFields, List<String> sortOrders, int recordStartIndex, int resultSize, boolean allInstances) throws Exception {
        // recordStartIndex and resultSize are passed on unchanged; no range or sign check is made
        // here. The sort lists are forwarded as given, and nothing here checks that sortFields and
        // sortOrders have the same length.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getMyInstancesV3(ticket, processName, accountId, mongoWhereClause,
            projections, sortFields, sortOrders, recordStartIndex, resultSize, allInstances);
    }

    /***
     * Gets the instances of provided processName and softwareId tasks running in the current account.
     * 
     * @param ticket
     * @param processName
     * @param accountId
     * @param softwareId
     * @param predefinedFilters
     * @param processVariableFilters
     * @param taskVariableFilters
     * @param mongoWhereClause
     * @param projections
     * @param allInstances
     * @return
     */
    public List<Map<String, Object>> getMyInstancesV4(String ticket, String processName, String accountId, String softwareId, Map<String, Object> predefinedFilters,
        Map<String, Object> processVariableFilters, Map<String, Object> taskVariableFilters, String mongoWhereClause, List<String> projections,
        boolean allInstances) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getMyInstancesV4(ticket, processName, accountId, softwareId,
            predefinedFilters, processVariableFilters, taskVariableFilters, mongoWhereClause, projections, allInstances);
    }

    /**
     * This call is used to return the total number of records satiisfying the filter conditions.
     * 
     * @param ticket
     * @param processName
     * @param accountId
     * @param softwareId
     * @param predefinedFilters
     * @param processVariableFilters
     * @param taskVariableFilters
     * @param mongoWhereClause
     * @param allInstances
     * @return
     * @throws Exception
     */
    public long getMyInstancesCountV4(String ticket, String processName, String accountId, String softwareId, Map<String, Object> predefinedFilters,
        Map<String, Object> processVariableFilters, Map<String, Object> taskVariableFilters, String mongoWhereClause, boolean allInstances) throws Exception {
        // If the stub yields null, unboxing the Long into the long return type throws
        // NullPointerException.
        return (Long) new IkonServiceStub(httpClient, baseUrl, userAgent).getMyInstancesCountV4(ticket, processName, accountId, softwareId, predefinedFilters,
            processVariableFilters, taskVariableFilters, mongoWhereClause, allInstances);
    }

    /**
     * This call is used to get all the wait states for a particular process instance.
     * 
     * @param ticket
     * @param processId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getWaitStates(String ticket, String processId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getWaitStates(ticket, processId);
    }

    /**
     * This call is used to get all the wait states for a particular process instance.
     * 
     * @param ticket
     * @param accountId
     * @param processId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getWaitStatesV4(String ticket, String accountId, String processId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getWaitStatesV4(ticket, accountId, processId);
    }

    /**
     * This call returns all the data for the particular task id.
     * 
     * @param ticket
     * @param taskId
     * @return
     * @throws Exception
     */
    public Map<String, Object> getDataForTaskId(String ticket, String taskId) throws Exception {
        // The returned map holds whatever the stub produced for this task. Only the Map type is
        // checked by the cast.
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getDataForTaskId(ticket, taskId);
    }

    /**
     * This call returns all the data for the particular task id.
     * 
     * @param ticket
     * @param accountId
     * @param taskId
     * @return
     * @throws Exception
     */
    public Map<String, Object> getDataForTaskIdV4(String ticket, String accountId, String taskId) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getDataForTaskIdV4(ticket, accountId, taskId);
    }

    /**
     * This call returns the data in a parameterised manner.
     * 
     * @param ticket
     * @param taskId
     * @param parameters
     * @return
     * @throws Exception
     */
    public Map<String, Object> getParameterizedDataForTaskId(String ticket, String taskId, Map<String, Object> parameters) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getParameterizedDataForTaskId(ticket, taskId, parameters);
    }

    /**
     * This call returns the data in a parameterised manner.
     * 
     * @param ticket
     * @param accountId
     * @param taskId
     * @param parameters
     * @return
     * @throws Exception
     */
    public Map<String, Object> getParameterizedDataForTaskIdV4(String ticket, String accountId, String taskId, Map<String, Object> parameters) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getParameterizedDataForTaskIdV4(ticket, accountId, taskId, parameters);
    }

    /**
     * This is to create a new (chargeable or non-chargeable user) user in the current account.
     * 
     * @param ticket
     * @param userName
     * @param userLogin
     * @param userPassword
     * @param userPhone
     * @param userEmail
     * @param base64Thumbnail
     * @param userType
     * @param chargeable
     * @param accountId
     * @param userMembership
     * @param emailContent
     * @return
     * @throws Exception
     */
    public String createUser(String ticket, String userName, String userLogin, String userPassword, String userPhone, String userEmail, String base64Thumbnail,
        String userType, boolean chargeable, String accountId, Map<String, List<String>> userMembership, String emailContent) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).createUser(ticket, userName, userLogin, userPassword, userPhone, userEmail, base64Thumbnail, userType,
            chargeable, accountId, userMembership, emailContent);
    }

    /**
     * Here a subject field has been added for createUser. The sender can customise the subject of the emails.
     * 
     * @param ticket
     * @param userName
     * @param userLogin
     * @param userPassword
     * @param userPhone
     * @param userEmail
     * @param base64Thumbnail
     * @param userType
     * @param chargeable
     * @param accountId
     * @param userMembership
     * @param emailSubject
     * @param emailContent
     * @return
     * @throws Exception
     */
    public String createUserV2(String ticket, String userName, String userLogin, String userPassword, String userPhone, String userEmail, String base64Thumbnail,
        String userType, boolean chargeable, String accountId, Map<String, List<String>> userMembership, String emailSubject, String emailContent) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).createUserV2(ticket, userName, userLogin, userPassword, userPhone, userEmail, base64Thumbnail, userType,
            chargeable, accountId, userMembership, emailSubject, emailContent);
    }

    /**
     * This call is used to fetch the usage data for a period.
     * 
     * @param ticket
     * @param userId
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> fetchUsageData(String ticket, String userId, Date fromDate, Date toDate) throws Exception {
        // The dates are forwarded as given; nothing here checks that fromDate precedes toDate or
        // that either is non-null.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).fetchUsageData(ticket, userId, fromDate, toDate);
    }

    /**
     * This call will fetch all the logged in users for the mentioned account Id.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<Object, Object>> getAllLoggedInUsers(String ticket, String accountId) throws Exception {
        return (List<Map<Object, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllLoggedInUsers(ticket, accountId);
    }

    /**
     * This call is used to forcefully logout a logged in user.
     * 
     * @param ticket
     * @param userToken
     * @param accountId
     * @throws Exception
     */
    public void forceLogout(String ticket, String userToken, String userId, String accountId) throws Exception {
        // userId is forwarded alongside userToken, although the doc comment above lists only the
        // token.
        new IkonServiceStub(httpClient, baseUrl, userAgent).forceLogout(ticket, userToken, userId, accountId);
    }

    /**
     * This call can be used to fetch account tree starting from the current node.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public Map<String, Object> getAccountTree(String ticket) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAccountTree(ticket);
    }

    /**
     * This call can be used to fetch all the accounts existing on the platform.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public Map<String, Object> getAllAccounts(String ticket) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllAccounts(ticket);
    }

    /**
     * This call can be used to create accounts.
     * 
     * @param ticket
     * @param accountName
     * @param organizationName
     * @param parentAccountId
     * @return
     * @throws Exception
     */
    public String createAccount(String ticket, String accountName, String organizationName, String parentAccountId) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).createAccount(ticket, accountName, organizationName, parentAccountId);
    }

    /**
     * This call can be used to create new accounts.
     * 
     * @param ticket
     * @param accountName
     * @param organizationName
     * @return
     * @throws Exception
     */
    public String createAccountUnderRoot(String ticket, String accountName, String organizationName) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).createAccountUnderRoot(ticket, accountName, organizationName);
    }

    /**
     * This call is used to edit an account.
     * 
     * @param ticket
     * @param accountId
     * @param accountName
     * @param organizationName
     * @param parentAccountId
     * @throws Exception
     */
    public void editAccount(String ticket, String accountId, String accountName, String organizationName, String parentAccountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editAccount(ticket, accountId, accountName, organizationName, parentAccountId);
    }

    /**
     * This call is to deactivate an account.
     * 
     * @param ticket
     * @param accountId
     * @throws Exception
     */
    public void deactivateAccount(String ticket, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateAccount(ticket, accountId);
    }

    /**
     * This call is to activate a deactivated account.
     * 
     * @param ticket
     * @param accountId
     * @throws Exception
     */
    public void activateAccount(String ticket, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateAccount(ticket, accountId);
    }

    /**
     * This call can be used to fetch billing event data.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> fetchBillingEventData(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).fetchBillingEventData(ticket, accountId);
    }

    /**
     * This call can be used to check if an account name exists.
     * 
     * @param ticket
     * @param accountName
     * @return
     * @throws Exception
     */
    public Object checkExistingAccount(String ticket, String accountName) throws Exception {
        // Returned as a plain Object, so the caller must know the result type and cast it.
        return new IkonServiceStub(httpClient, baseUrl, userAgent).checkExistingAccount(ticket, accountName);
    }

    /**
     * This call can be used to fetch software details given its id.
     * 
     * @param ticket
     * @param softwareId
     * @return
     * @throws Exception
     */
    public Map<String, Object> getSoftwareById(String ticket, String softwareId) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getSoftwareById(ticket, softwareId);
    }

    /**
     * This call can be used to fetch all softwares on the platform.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllSoftwares(String ticket) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSoftwares(ticket);
    }

    /**
     * This call can be used to fetch available softwares for an account given its id.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAvailableSoftwaresForAccount(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAvailableSoftwaresForAccount(ticket, accountId);
    }

    /**
     * This call is used to get list of accessible softwares for an account, it also gives information about softwares which can be onboarded
     * as platform(on à la carte basis) or to share with clients
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getMySoftwares(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getMySoftwares(ticket, accountId);
    }

    /**
     * This call is used to create a software.
     * 
     * @param ticket
     * @param softwareName
     * @param softwareDescription
     * @param softwareVersion
     * @param softwareOwnerAccount
     * @param softwareDeveloperAccount
     * @param softwareManagerAccount
     * @param softwareAccessibility
     * @param softwareStatus
     * @return
     * @throws Exception
     */
    public String createSoftware(String ticket, String softwareName, String softwareDescription, Integer softwareVersion, String softwareOwnerAccount,
        String softwareDeveloperAccount, String softwareManagerAccount, String softwareAccessibility, String softwareStatus) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).createSoftware(ticket, softwareName, softwareDescription, softwareVersion,
            softwareOwnerAccount, softwareDeveloperAccount, softwareManagerAccount, softwareAccessibility, softwareStatus);
    }

    /**
     * This call can be used to edit softwares.
     * 
     * @param ticket
     * @param softwareId
     * @param softwareName
     * @param softwareDescription
     * @param softwareVersion
     * @param softwareDeveloperAccount
     * @param softwareManagerAccount
     * @param softwareAccessibility
     * @param softwareStatus
     * @throws Exception
     */
    public void editSoftware(String ticket, String softwareId, String softwareName, String softwareDescription, Integer softwareVersion, String softwareDeveloperAccount,
        String softwareManagerAccount, String softwareAccessibility, String softwareStatus) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editSoftware(ticket, softwareId, softwareName, softwareDescription, softwareVersion, softwareDeveloperAccount,
            softwareManagerAccount, softwareAccessibility, softwareStatus);
    }

    /**
     * This call can be used to map the software name to its id.
     * 
     * @param ticket
     * @param softwareName
     * @param version
     * @return
     * @throws Exception
     */
    public String mapSoftwareName(String ticket, String softwareName, String version) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).mapSoftwareName(ticket, softwareName, version);
    }

    /***
     * This call is used to deactive a software.
     * 
     * @param ticket
     * @param softwareId
     * @throws Exception
     */
    public void deactivateSoftware(String ticket, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateSoftware(ticket, softwareId);
    }

    /***
     * This call is used to activate a software.
     * 
     * @param ticket
     * @param softwareId
     * @throws Exception
     */
    public void activateSoftware(String ticket, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateSoftware(ticket, softwareId);
    }

    /**
     * This call is used to get all subscribed softwares for an account.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getSubscribedSoftwaresForAllClients(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getSubscribedSoftwaresForAllClients(ticket, accountId);
    }

    /**
     * This call is used to get all subscribed softwares for a client.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllSubscribedSoftwaresForClient(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSubscribedSoftwaresForClient(ticket, accountId);
    }

    /**
     * This call is used to get all subscribed clients for a software.
     * 
     * @param ticket
     * @param softwareId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllSubscribedClientsForSoftware(String ticket, String softwareId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSubscribedClientsForSoftware(ticket, softwareId);
    }

    /**
     * This call is used to add software subscription.
     * 
     * @param ticket
     * @param accountId
     * @param softwareIdList
     * @throws Exception
     */
    public void addSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).addSoftwareSubscription(ticket, accountId, softwareIdList);
    }

    /**
     * This call is used to update software subscriptions.
     * 
     * @param ticket
     * @param accountId
     * @param softwareIdList
     * @throws Exception
     */
    public void updateSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).updateSoftwareSubscription(ticket, accountId, softwareIdList);
    }

    /**
     * This call is used to remove software subscriptions.
     * 
     * @param ticket
     * @param accountId
     * @param softwareIdList
     * @throws Exception
     */
    public void removeSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).removeSoftwareSubscription(ticket, accountId, softwareIdList);
    }

    /**
     * This call is used to remove software subscription along with data.
     * 
     * @param ticket
     * @param accountId
     * @param softwareIdList
     * @throws Exception
     */
    public void removeSoftwareSubscriptionAlongWithData(String ticket, String accountId, List<String> softwareIdList) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).removeSoftwareSubscriptionAlongWithData(ticket, accountId, softwareIdList);
    }

    /**
     * This call is used to place a request for accessibility change. A request is placed by the Product Manager to the Platform Owner.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @param softwareId
     * @param newAccess
     * @throws Exception
     */
    public void requestForAccessibilityChange(String ticket, String accountId, String userId, String softwareId, String newAccess) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForAccessibilityChange(ticket, accountId, userId, softwareId, newAccess);
    }

    /**
     * This call is used to place a request for change of software details. A request is placed by the Product Manager to the Platform Owner.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @param softwareId
     * @param name
     * @param version
     * @param description
     * @throws Exception
     */
    public void requestForSoftwareDetailsChange(String ticket, String accountId, String userId, String softwareId, String name, Integer version, String description)
        throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForSoftwareDetailsChange(ticket, accountId, userId, softwareId, name, version, description);
    }

    /**
     * This call is used to place a request for trial. A request is placed by the Client to the Product Manager.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @param softwareId
     * @throws Exception
     */
    public void requestForTrial(String ticket, String accountId, String userId, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForTrial(ticket, accountId, userId, softwareId);
    }

    /**
     * This call is used to place a request for product subscription. A request is placed by the Client to the Product Manager.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @param softwareId
     * @throws Exception
     */
    public void requestForFinalSubscription(String ticket, String accountId, String userId, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForFinalSubscription(ticket, accountId, userId, softwareId);
    }

    /**
     * This call is used to place a request for product subscription expiry dates. A request is placed by the Client to the Product Manager.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @param softwareId
     * @throws Exception
     */
    public void requestForExpiryExtension(String ticket, String accountId, String userId, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForExpiryExtension(ticket, accountId, userId, softwareId);
    }

    /**
     * This call is used to cancel a request which is placed by a client admin or a product manager.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @throws Exception
     */
    public void cancelRequest(String ticket, String requestId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).cancelRequest(ticket, requestId, userId);
    }

    /**
     * This call is used to get all pending request details for a client and respective usercode (client admin)
     * 
     * @param ticket
     * @param accountId
     * @return
     */
    public List<Map<String, Object>> getAllPendingRequestsForClientAdmin(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllPendingRequestsForClientAdmin(ticket, accountId);
    }

    /**
     * This call is used to get all pending request details for a product manager and respective usercode (product manager)
     * 
     * @param ticket
     * @param accountId
     * @return
     */
    public List<Map<String, Object>> getAllPendingRequestsForSoftwareOwner(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllPendingRequestsForSoftwareOwner(ticket, accountId);
    }

    /**
     * This call is used to get all pending request details for a platform owner and respective usercode (platform owner)
     * 
     * @param ticket
     * @param accountId
     * @return
     */
    public List<Map<String, Object>> getAllPendingRequestsForPlatformOwner(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllPendingRequestsForPlatformOwner(ticket, accountId);
    }

    /**
     * This call is used to provide approval to a request from Platform Owner for accessibility change.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @throws Exception
     */
    public void approvalFromPlatformOwner(String ticket, String requestId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).approvalFromPlatformOwner(ticket, requestId, userId);
    }

    /**
     * This call is used to provide approval to a request from Product Manager for trial.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @throws Exception
     */
    public void approvalFromSoftwareOwnerForTrial(String ticket, String requestId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).approvalFromSoftwareOwnerForTrial(ticket, requestId, userId);
    }

    /**
     * This call is used to provide approval to a request from Product Manager for product subscription/re-subscription.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @param expiryDate
     * @throws Exception
     */
    public void approvalFromSoftwareOwnerForSubscription(String ticket, String requestId, String userId, Date expiryDate) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).approvalFromSoftwareOwnerForSubscription(ticket, requestId, userId, expiryDate);
    }

    /**
     * This call is used to provide approval to a request from Product Manager for Product subscription expiry.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @param expiryDate
     * @throws Exception
     */
    public void approvalFromSoftwareOwnerForExpiryExtension(String ticket, String requestId, String userId, Date expiryDate) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).approvalFromSoftwareOwnerForExpiryExtension(ticket, requestId, userId, expiryDate);
    }

    /**
     * This call is used to reject requests placed by Product Manager.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @throws Exception
     */
    public void rejectRequestByClientAdmin(String ticket, String requestId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).rejectRequestByClientAdmin(ticket, requestId, userId);
    }

    /**
     * This call is used to reject requests placed by Product Manager.
     * 
     * @param ticket
     * @param requestId
     * @param userId
     * @throws Exception
     */
    public void rejectRequestBySoftwareOwner(String ticket, String requestId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).rejectRequestBySoftwareOwner(ticket, requestId, userId);
    }

    /**
     * This call is used to manage subscription with Services team.
     * 
     * @param ticket
     * @param accountId
     * @param softwareId
     * @param userId
     * @param expiryDate
     * @throws Exception
     */
    public void manageSubscriptionExpiry(String ticket, String accountId, String softwareId, String userId, Date expiryDate) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).manageSubscriptionExpiry(ticket, accountId, softwareId, userId, expiryDate);
    }

    /**
     * This call is used to place a request for account deletion. A request is placed by the Client Admin to the (Platform) Product Manager.
     * 
     * @param ticket
     * @param accountId
     * @param requestedBy
     * @param reason
     * @throws Exception
     */
    public void requestForAccountDeletion(String ticket, String accountId, String requestedBy, String reason) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestForAccountDeletion(ticket, accountId, requestedBy, reason);
    }

    /**
     * This call is used to get all the pending account deletion requests for the platform.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public Object getPendingAccountDeletionRequests(String ticket) throws Exception {
        // Returned untyped, like checkExistingAccount.
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getPendingAccountDeletionRequests(ticket);
    }

    /**
     * This call is used to approve an account deletion request. Request is initiated by a Client Admin and is accepted by a Product Manager.
     * 
     * @param ticket
     * @param requestId
     * @throws Exception
     */
    public void approveAccountDeletionRequest(String ticket, String requestId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).approveAccountDeletionRequest(ticket, requestId);
    }

    /**
     * This call is used to reject an account deletion request. Request is initiated by a Client Admin and is accepted by a Product Manager.
     * 
     * @param ticket
     * @param requestId
     * @throws Exception
     */
    public void rejectAccountDeletionRequest(String ticket, String requestId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).rejectAccountDeletionRequest(ticket, requestId);
    }

    /**
     * This call is used to cancel an account deletion request. Request is initiated by a Client Admin and is accepted by a Product Manager.
     * 
     * @param ticket
     * @param requestId
     * @throws Exception
     */
    public void cancelAccountDeletionRequest(String ticket, String requestId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).cancelAccountDeletionRequest(ticket, requestId);
    }

    /**
     * This call is used to delete an entire account.
     * 
     * @param ticket
     * @param accountId
     * @throws Exception
     */
    public void deleteAccount(String ticket, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteAccount(ticket, accountId);
    }

    /**
     * This call can be used to invite an account for a particular software.
     * 
     * @param ticket
     * @param accountId
     * @param softwareId
     * @param expirationTime
     * @return
     * @throws Exception
     */
    public Object inviteAccountForSoftware(String ticket, String accountId, String softwareId, String expirationTime) throws Exception {
        // expirationTime is a String passed through without parsing or checking.
        return new IkonServiceStub(httpClient, baseUrl, userAgent).inviteAccountForSoftware(ticket, accountId, softwareId, expirationTime);
    }

    /**
     * This call can be used to accept an invitation request for a software.
     * 
     * @param ticket
     * @param requestId
     * @param shareKey
     * @throws Exception
     */
    public void acceptInvitationRequestForSoftware(String ticket, String requestId, String shareKey) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).acceptInvitationRequestForSoftware(ticket, requestId, shareKey);
    }

    /**
     * This call can be used to reject an request an invitation request for a software.
     * 
     * @param ticket
     * @param requestId
     * @throws Exception
     */
    public void rejectInvitationRequestForSoftware(String ticket, String requestId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).rejectInvitationRequestForSoftware(ticket, requestId);
    }

    /**
     * This call can be used to cancel a previously send invitation request for a software.
     * 
     * @param ticket
     * @param requestId
     * @throws Exception
     */
    public void cancelInvitationRequestForSoftware(String ticket, String requestId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).cancelInvitationRequestForSoftware(ticket, requestId);
    }

    /**
     * This call can be used to get all the invitation requests for an account for a particular software.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public Object getAllSentSoftwareInviteRequests(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSentSoftwareInviteRequests(ticket, accountId);
    }

    /**
     * This call can be used to get all the received invitation requests for an account for a particular software.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public Object getAllReceivedSoftwareInviteRequests(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllReceivedSoftwareInviteRequests(ticket, accountId);
    }

    /**
     * This call can be used to get all the received invitation requests for an account for a particular software with applied (filtration,
     * search, sort and pagination) operations.
     * 
     * @param ticket
     * @param accountId
     * @param invitationRequestFiltersMap
     * @return
     * @throws Exception
     */
    public Object getAllReceivedSoftwareInviteRequestsWithFilters(String ticket, String accountId, Map<String, Object> invitationRequestFiltersMap) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllReceivedSoftwareInviteRequestsWithFilters(ticket, accountId, invitationRequestFiltersMap);
    }

    /**
     * This call can be used to get all the software invites.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public Object getAllSoftwareInvites(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSoftwareInvites(ticket, accountId);
    }

    /**
     * This call can be used to get all of the software invites.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public Object getAllSoftwareInvitesV2(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSoftwareInvitesV2(ticket, accountId);
    }

    /**
     * This call can be used to get all invited accounts for a software.
     * 
     * @param ticket
     * @param accountId
     * @param softwareId
     * @return
     * @throws Exception
     */
    public Object getAllInvitesForSoftware(String ticket, String accountId, String softwareId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllInvitesForSoftware(ticket, accountId, softwareId);
    }

    /**
     * This call can be used to get all invited accounts for a software.
     * 
     * @param ticket
     * @param accountId
     * @param softwareId
     * @return
     * @throws Exception
     */
    public Object getAllInvitesForSoftwareV2(String ticket, String accountId, String softwareId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllInvitesForSoftwareV2(ticket, accountId, softwareId);
    }

    /**
     * This call can be used to deactivate a software invitation for an account.
     * 
     * @param ticket
     * @param invitationId
     * @throws Exception
     */
    public void deactivateSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateSoftwareInviteForAccount(ticket, invitationId);
    }

    /**
     * This call can be used to deactivate a software invitation for an account.
     * 
     * @param ticket
     * @param softwareId
     * @param invitedToAccountId
     * @param invitedByAccountId
     * @throws Exception
     */
    public void deactivateSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId, String invitedByAccountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateSoftwareInviteForAccountV2(ticket, softwareId, invitedToAccountId, invitedByAccountId);
    }

    /**
     * This call can be used to activate a software invitation for an account.
     * 
     * @param ticket
     * @param invitationId
     * @throws Exception
     */
    public void activateSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateSoftwareInviteForAccount(ticket, invitationId);
    }

    /**
     * This call can be used to activate a software invitation for an account.
     * 
     * @param ticket
     * @param softwareId
     * @param invitedToAccountId
     * @param invitedByAccountId
     * @throws Exception
     */
    public void activateSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId, String invitedByAccountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateSoftwareInviteForAccountV2(ticket, softwareId, invitedToAccountId, invitedByAccountId);
    }

    /**
     * This call can be used to delete a software invitation for an account.
     * 
     * @param ticket
     * @param invitationId
     * @throws Exception
     */
    public void deleteSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteSoftwareInviteForAccount(ticket, invitationId);
    }

    /**
     * This call can be used to delete a software invitation for an account.
     * 
     * @param ticket
     * @param softwareId
     * @param invitedToAccountId
     * @param invitedByAccountId
     * @throws Exception
     */
    public void deleteSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId, String invitedByAccountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteSoftwareInviteForAccountV2(ticket, softwareId, invitedToAccountId, invitedByAccountId);
    }

    /**
     * This call is used to suspend a process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public void suspendProcessInstance(String ticket, String processInstanceId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).suspendProcessInstance(ticket, processInstanceId);
    }

    /**
     * This call is used to resume a suspended process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public void reactivateProcessInstance(String ticket, String processInstanceId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).reactivateProcessInstance(ticket, processInstanceId);
    }

    /**
     * This call is used to unlock a process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public void unlockInstance(String ticket, String processInstanceId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).unlockInstance(ticket, processInstanceId);
    }

    /**
     * This call is used to request lock for a process instance for an user.
     * 
     * @param ticket
     * @param processInstanceId
     * @param userId
     * @throws Exception
     */
    public void requestInstanceLockFor(String ticket, String processInstanceId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).requestInstanceLockFor(ticket, processInstanceId, userId);
    }

    /**
     * This call is used to unlock process instance for an user.
     * 
     * @param ticket
     * @param processInstanceId
     * @param userId
     * @throws Exception
     */
    public void unlockInstanceFor(String ticket, String processInstanceId, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).unlockInstanceFor(ticket, processInstanceId, userId);
    }

    /**
     * This call is used to query a process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public Object queryInstanceLock(String ticket, String processInstanceId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).queryInstanceLock(ticket, processInstanceId);
    }

    /**
     * This call is used to query all processes for a particular account.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllProcesses(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllProcesses(ticket, accountId);
    }

    /**
     * This call is used to query all the processes
     * 
     * @param ticket
     * @param accountId
     * @param softwareId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllProcessesV4(String ticket, String accountId, String softwareId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllProcessesV4(ticket, accountId, softwareId);
    }

    /**
     * This call is used to create new process.
     * 
     * @param ticket
     * @param processName
     * @param parentProcessId
     * @param independent
     * @param accessibleToChild
     * @param instanceLockNeeded
     * @param sharedProcessInstances
     * @param guestAccess
     * @param accountId
     * @throws Exception
     */
    public void createProcessDefinition(String ticket, String processName, String parentProcessId, boolean independent, boolean accessibleToChild,
        boolean instanceLockNeeded, boolean sharedProcessInstances, boolean guestAccess, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createProcessDefinition(ticket, processName, parentProcessId, independent, accessibleToChild,
            instanceLockNeeded, sharedProcessInstances, guestAccess, accountId);
    }

    /**
     * This call is used to create process definition
     * 
     * @param ticket
     * @param processName
     * @param parentProcessId
     * @param independent
     * @param accessibleToChild
     * @param instanceLockNeeded
     * @param sharedProcessInstances
     * @param guestAccess
     * @param accountId
     * @param softwareId
     * @throws Exception
     */
    public void createProcessDefinitionV4(String ticket, String processName, String parentProcessId, boolean independent, boolean accessibleToChild,
        boolean instanceLockNeeded, boolean sharedProcessInstances, boolean guestAccess, String accountId, String softwareId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createProcessDefinitionV4(ticket, processName, parentProcessId, independent, accessibleToChild,
            instanceLockNeeded, sharedProcessInstances, guestAccess, accountId, softwareId);
    }

    /**
     * This call is used to update a process definition
     * 
     * @param ticket
     * @param processId
     * @param processName
     * @param parentProcessId
     * @param independent
     * @param accessibleToChild
     * @param instanceLockNeeded
     * @param guestAccess
     * @throws Exception
     */
    public void updateProcessDefinition(String ticket, String processId, String processName, String parentProcessId, boolean independent, boolean accessibleToChild,
        boolean instanceLockNeeded, boolean guestAccess) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).updateProcessDefinition(ticket, processId, processName, parentProcessId, independent, accessibleToChild,
            instanceLockNeeded, guestAccess);
    }

    /**
     * This call is used to delete a process definition
     * 
     * @param ticket
     * @param processId
     * @throws Exception
     */
    public void deleteProcessDefinition(String ticket, String processId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteProcessDefinition(ticket, processId);
    }

    /**
     * This call sets whether superadmin participates in the process instances of a process or not.
     * 
     * @param ticket
     * @param processId
     * @param access
     * @throws Exception
     */
    public void toggleSuperadminParticipation(String ticket, String processId, boolean access) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).toggleSuperadminParticipation(ticket, processId, access);
    }

    /**
     * This call can be used to reset password of a user. New user password will be generated and sent to the users email.
     * 
     * @param ticket
     * @param userName
     * @throws Exception
     */
    public void resetPassword(String ticket, String userName) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).resetPassword(ticket, userName);
    }

    /**
     * This call returns the executer's profile.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public Map<String, Object> getLoggedInUserProfile(String ticket) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getLoggedInUserProfile(ticket);
    }

    /**
     * This call returns the detailed profile information for the logged in user.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public Map<String, Object> getLoggedInUserProfileDetails(String ticket) throws Exception {
        return (Map<String, Object>) new IkonServiceStub(httpClient, baseUrl, userAgent).getLoggedInUserProfileDetails(ticket);
    }

    /**
     * This call updates the executer's profile.
     * 
     * @param ticket
     * @param userName
     * @param userPassword
     * @param userPhone
     * @param userEmail
     * @param base64Thumbnail
     * @throws Exception
     */
    public void updateUserProfile(String ticket, String userName, String userPassword, String userPhone, String userEmail, String base64Thumbnail) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).updateUserProfile(ticket, userName, userPassword, userPhone, userEmail, base64Thumbnail);
    }

    /**
     * This call is used for platform alive check. It returns test message sent to it.
     * 
     * @param ticket
     * @param firstName
     * @param lastName
     * @return
     * @throws Exception
     */
    public String echoService(String ticket, String firstName, String lastName) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).echoService(ticket, firstName, lastName);
    }

    /**
     * This call is used to start process instance as guest for a specific process definition.
     * 
     * @param ticket
     * @param processId
     * @param data
     * @param processInstanceIdentifierFields
     * @throws Exception
     */
    public void startProcessAsGuest(String ticket, String processId, Map<String, Object> data, String processInstanceIdentifierFields) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessAsGuest(ticket, processId, data, processInstanceIdentifierFields);
    }

    /**
     * This call is used to start process instance as guest for a specific transition for a specific process definition.
     * 
     * @param ticket
     * @param processId
     * @param transitionName
     * @param data
     * @param processInstanceIdentifierFields
     * @throws Exception
     */
    public void startProcessWithSpecificTransitionAsGuest(String ticket, String processId, String transitionName, Map<String, Object> data, String processInstanceIdentifierFields)
        throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).startProcessWithSpecificTransitionAsGuest(ticket, processId, transitionName, data, processInstanceIdentifierFields);
    }

    /**
     * This call is used to signal wait state with defined transition for backward compatibility.
     * 
     * @param ticket
     * @param executionId
     * @param transitionName
     * @param data
     * @throws Exception
     */
    public void signalWaitStateWithTransition(String ticket, String executionId, String transitionName, Map<String, Object> data) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).signalWaitStateWithTransition(ticket, executionId, transitionName, data);
    }

    /**
     * This call is used to signal wait state with defined transition for backward compatibility.
     * 
     * @param ticket
     * @param accountId
     * @param executionId
     * @param transitionName
     * @param data
     * @throws Exception
     */
    public void signalWaitStateWithTransitionV4(String ticket, String accountId, String executionId, String transitionName, Map<String, Object> data) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).signalWaitStateWithTransitionV4(ticket, accountId, executionId, transitionName, data);
    }

    /**
     * This call is used for getting history of a process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getHistory(String ticket, String processInstanceId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getHistory(ticket, processInstanceId);
    }

    /**
     * This call is used for getting history of a process instance for a particular transition.
     * 
     * @param ticket
     * @param processInstanceId
     * @param transitionName
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getHistoryForTransition(String ticket, String processInstanceId, String transitionName) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getHistoryForTransition(ticket, processInstanceId, transitionName);
    }

    /**
     * This call is used for getting history of a list of process instance Ids.
     * 
     * @param ticket
     * @param processInstanceIds
     * @param projections
     * @param transitionNames
     * @param mongoWhereClause
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getHistoryV2(String ticket, List<String> processInstanceIds, List<String> projections, List<String> transitionNames,
        String mongoWhereClause, Date fromDate, Date toDate) throws Exception {
        // Lists and dates are forwarded unchanged. An empty list is passed on as empty, and the
        // date order is not checked here.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getHistoryV2(ticket, processInstanceIds, projections, transitionNames,
            mongoWhereClause, fromDate, toDate);
    }

    /**
     * This call is used for getting history of a list of process instance Ids.
     * 
     * @param ticket
     * @param accountId
     * @param processInstanceIds
     * @param projections
     * @param transitionNames
     * @param mongoWhereClause
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getHistoryV4(String ticket, String accountId, List<String> processInstanceIds, List<String> projections, List<String> transitionNames,
        String mongoWhereClause, Date fromDate, Date toDate) throws Exception {
        // Same forwarding as getHistoryV2, with accountId added.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getHistoryV4(ticket, accountId, processInstanceIds, projections, transitionNames,
            mongoWhereClause, fromDate, toDate);
    }

    /**
     * This call is used to delete a particular process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @throws Exception
     */
    public void deleteProcessInstance(String ticket, String processInstanceId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteProcessInstance(ticket, processInstanceId);
    }

    /**
     * This call is used to map process name to its id.
     * 
     * @param ticket
     * @param processName
     * @param accountId
     * @return
     * @throws Exception
     */
    public String mapProcessName(String ticket, String processName, String accountId) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).mapProcessName(ticket, processName, accountId);
    }

    /**
     * This call is used to map process name to its id. Process name uniquely identifies a process definition only within a software and
     * account
     * 
     * @param ticket
     * @param processName
     * @param accountId
     * @param softwareId
     * @return
     * @throws Exception
     */
    public String mapProcessNameV4(String ticket, String processName, String accountId, String softwareId) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).mapProcessNameV4(ticket, processName, accountId, softwareId);
    }

    /**
     * This call is used for saving data.
     * 
     * @param ticket
     * @param taskId
     * @param processInstanceTag
     * @param data
     * @throws Exception
     */
    public void saveData(String ticket, String taskId, String processInstanceTag, Map<String, Object> data) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).saveData(ticket, taskId, processInstanceTag, data);
    }

    /**
     * This call is used for saving data for an account.
     * 
     * @param ticket
     * @param taskId
     * @param processInstanceTag
     * @param data
     * @throws Exception
     */
    public void saveDataV4(String ticket, String accountId, String taskId, String processInstanceTag, Map<String, Object> data) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).saveDataV4(ticket, accountId, taskId, processInstanceTag, data);
    }

    /**
     * This call is used for fetching the list of active and queued jobs.
     * 
     * @param ticket
     * @param processInstanceId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getJobs(String ticket, String processInstanceId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getJobs(ticket, processInstanceId);
    }

    /**
     * This call is used for fetching all job executions for a job matching the filter conditions.
     * 
     * @param ticket
     * @param jobId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getJobExecutions(String ticket, String jobId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getJobExecutions(ticket, jobId);
    }

    /**
     * This call is used to cancel running job. One should get job id for the job passed from jobs microservice for each process instance.
     * 
     * @param ticket
     * @param processInstanceId
     * @param jobId
     * @throws Exception
     */
    public void cancelJob(String ticket, String processInstanceId, String jobId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).cancelJob(ticket, processInstanceId, jobId);
    }

    /**
     * This call is used to fetch all the job execution logs.
     * 
     * @param ticket
     * @param jobExecutionId
     * @throws Exception
     */
    public List<Map<String, Object>> getJobExecutionLogs(String ticket, String jobExecutionId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getJobExecutionLogs(ticket, jobExecutionId);
    }

    /**
     * This call returns information about classic groups in the platform.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getClientGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getClientGroups(ticket, accountId);
    }

    /**
     * This call is used to get all client groups given user id.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getClientGroupsForUser(String ticket, String accountId, String userId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getClientGroupsForUser(ticket, accountId, userId);
    }

    /**
     * This call is used to get all software groups for a particular user.
     * 
     * @param ticket
     * @param accountId
     * @param userId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getSoftwareGroupsForUser(String ticket, String accountId, String userId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getSoftwareGroupsForUser(ticket, accountId, userId);
    }

    /**
     * This gets all the groups belonging to software.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllSoftwareGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllSoftwareGroups(ticket, accountId);
    }

    /**
     * This call is used to get all active client groups for a given account.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllActiveClientGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllActiveClientGroups(ticket, accountId);
    }

    /**
     * This call is used to get all active software groups for a given account.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllActiveSoftwareGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllActiveSoftwareGroups(ticket, accountId);
    }

    /**
     * This call returns information about all software classic groups in the platform.
     * 
     * @param ticket
     * @param softwareId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllGroupForSoftware(String ticket, String softwareId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllGroupForSoftware(ticket, softwareId);
    }

    /**
     * This call is used to get all software classic groups for a given softwareId
     * 
     * @param ticket
     *        ,softwareId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllActiveGroupForSoftware(String ticket, String softwareId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllActiveGroupForSoftware(ticket, softwareId);
    }

    /**
     * This call is used to get all the active groups(software and classic) corresponding to given account
     * 
     * @param ticket,
     *        accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllActiveGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllActiveGroups(ticket, accountId);
    }

    /**
     * This call is used to create attributes.
     * 
     * @param ticket
     * @param attributeName
     * @param accountId
     * @throws Exception
     */
    public void createAttribute(String ticket, String attributeName, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createAttribute(ticket, attributeName, accountId);
    }

    /**
     * This call is used to edit an attribute.
     * 
     * @param ticket
     * @param attributeName
     * @param attributeId
     * @throws Exception
     */
    public void editAttribute(String ticket, String attributeName, String attributeId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editAttribute(ticket, attributeName, attributeId);
    }

    /**
     * This call is used to delete an attribute.
     * 
     * @param ticket
     * @param attributeId
     * @throws Exception
     */
    public void deleteAttribute(String ticket, String attributeId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteAttribute(ticket, attributeId);
    }

    /**
     * This call is used to get all the attribute values.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllAttributesValues(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllAttributesValues(ticket, accountId);
    }

    /**
     * This call is used to get all the attributes with corresponding classic groups that are directly mapped to them.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllAttributesWithGroups(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllAttributesWithGroups(ticket, accountId);
    }

    /**
     * This call is used to create attribute values.
     * 
     * @param ticket
     * @param attributeValueName
     * @param attributeId
     * @throws Exception
     */
    public void createAttributeValue(String ticket, String attributeValueName, String attributeId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createAttributeValue(ticket, attributeValueName, attributeId);
    }

    /**
     * This call is used to edit attribute values.
     * 
     * @param ticket
     * @param attributeValueName
     * @param attributeValueId
     * @throws Exception
     */
    public void editAttributeValue(String ticket, String attributeValueName, String attributeValueId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editAttributeValue(ticket, attributeValueName, attributeValueId);
    }

    /**
     * This call is used to delete attribute values.
     * 
     * @param ticket
     * @param attributeValueId
     * @throws Exception
     */
    public void deleteAttributeValue(String ticket, String attributeValueId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteAttributeValue(ticket, attributeValueId);
    }

    /**
     * This call is used to create new classic group with attributes.
     * 
     * @param ticket
     * @param groupName
     * @param accessibleToChildren
     * @param roleAttributeArray
     * @param accountId
     * @param softwareId
     * @param groupDesc
     * @param groupType
     * @throws Exception
     */
    public void createGroup(String ticket, String groupName, boolean accessibleToChildren, List<String> roleAttributeArray, String accountId, String softwareId,
        String groupDesc, String groupType) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createGroup(ticket, groupName, accessibleToChildren, roleAttributeArray, accountId, softwareId, groupDesc,
            groupType);
    }

    /**
     * This call is used to delete a classic group.
     * 
     * @param ticket
     * @param groupId
     * @param groupName
     * @param accountId
     * @throws Exception
     */
    public void deleteGroup(String ticket, String groupId, String groupName, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deleteGroup(ticket, groupId, groupName, accountId);
    }

    /**
     * This call is used to get role attributes mapped to a given classic group.
     * 
     * @param ticket
     * @param groupId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getRoleAttributesForGroup(String ticket, String groupId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getRoleAttributesForGroup(ticket, groupId);
    }

    /**
     * This call is used to get role attributes mapped to a list of classic group.
     * 
     * @param ticket
     * @param groupIds
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getRoleAttributesForMultipleGroups(String ticket, List<String> groupIds) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getRoleAttributesForMultipleGroups(ticket, groupIds);
    }

    /**
     * This call is used to edit a classic group.
     * 
     * @param ticket
     * @param groupId
     * @param groupName
     * @param accessibleToChildren
     * @param groupRoles
     * @param groupDesc
     * @throws Exception
     */
    public void editGroup(String ticket, String groupId, String groupName, boolean accessibleToChildren, List<String> groupRoles, String groupDesc) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editGroup(ticket, groupId, groupName, accessibleToChildren, groupRoles, groupDesc);
    }

    /**
     * Looks up the software id of a group. The String cast is checked at run time, and a null
     * result passes through.
     */
    public String getSoftwareIdForGroup(String ticket, String groupId) throws Exception {
        return (String) new IkonServiceStub(httpClient, baseUrl, userAgent).getSoftwareIdForGroup(ticket, groupId);
    }

    /**
     * This call is used to deactivate classic group
     * 
     * @param ticket
     * @param groupId
     * @throws Exception
     */
    public void deactivateGroup(String ticket, String groupId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateGroup(ticket, groupId);
    }

    /**
     * This call is used to activate classic group.
     * 
     * @param ticket
     * @param groupId
     * @throws Exception
     */
    public void activateGroup(String ticket, String groupId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateGroup(ticket, groupId);
    }

    /**
     * This call is used to get all the users for group membership within a particular account id.
     * 
     * @param ticket
     * @param groupId
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllUsersForGroupMembership(String ticket, String groupId, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllUsersForGroupMembership(ticket, groupId, accountId);
    }

    /**
     * This call is used to save membership information for classic group.
     * 
     * @param ticket
     * @param groupId
     * @param userIds
     * @param accountId
     * @throws Exception
     */
    public void saveMembershipData(String ticket, String groupId, List<String> userIds, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).saveMembershipData(ticket, groupId, userIds, accountId);
    }

    /**
     * This call is used to get the client admin users for an account.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public Object getClientAdminUsersByAccountId(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getClientAdminUsersByAccountId(ticket, accountId);
    }

    /**
     * This call is used to get the users in a given group within a particular account.
     * 
     * @param ticket
     * @param accountId
     * @param groupId
     * @return
     * @throws Exception
     */
    public Object getUsersInGroupByAccountId(String ticket, String accountId, String groupId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getUsersInGroupByAccountId(ticket, accountId, groupId);
    }

    /**
     * This call is used to get all the users.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllUsers(String ticket, String accountId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getAllUsers(ticket, accountId);
    }

    /**
     * This call is used to edit user details.
     * 
     * @param ticket
     * @param userId
     * @param userName
     * @param userPassword
     * @param userPhone
     * @param userEmail
     * @param base64Thumbnail
     * @param chargeable
     * @param userMembership
     * @throws Exception
     */
    public void editUser(String ticket, String userId, String userName, String userPassword, String userPhone, String userEmail, String base64Thumbnail, boolean chargeable,
        Map<String, List<String>> userMembership) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editUser(ticket, userId, userName, userPassword, userPhone, userEmail, base64Thumbnail, chargeable, userMembership);
    }

    /**
     * This call is used to get information about all group membership of a user.
     * 
     * @param ticket
     * @param userId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getUserGroupMembership(String ticket, String userId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getUserGroupMembership(ticket, userId);
    }

    /**
     * This call is used to get role membership of a user.
     * 
     * @param ticket
     * @param userId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getUserRoleMembership(String ticket, String userId) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getUserRoleMembership(ticket, userId);
    }

    /**
     * This call is used to deactivate a user.
     * 
     * @param ticket
     * @param userId
     * @throws Exception
     */
    public void deactivateUser(String ticket, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateUser(ticket, userId);
    }

    /**
     * This call is used to activate a user.
     * 
     * @param ticket
     * @param userId
     * @throws Exception
     */
    public void activateUser(String ticket, String userId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateUser(ticket, userId);
    }

    /**
     * This call is used for generating ticket for the probe.
     * 
     * @param probeId
     * @return
     * @throws Exception
     */
    public String probeLogin(String probeId) throws Exception {
        // Only ServerUnavailableException is retried, every 2000 ms, with no limit, so this call
        // can hold its thread for as long as the server stays unavailable. Any other exception,
        // and an InterruptedException from the sleep, ends the loop and reaches the caller. flag
        // is never set, so the return inside the try is the only normal way out.
        boolean flag = false;
        while (!flag) {
            try {
                return new IkonServiceStub(httpClient, baseUrl, userAgent).probeLogin(probeId);
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying probeLogin");
                Thread.sleep(2000L);
            }
        }
        // javac requires this return: flag is a plain local and not a constant, so the compiler
        // treats the loop as one that may end. At run time this line is never reached.
        return null;
    }

    /**
     * This call is used maintain heartbeat of the probe.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public String heartbeat(String ticket) throws Exception {
        // Same unbounded 2000 ms retry on ServerUnavailableException as probeLogin. Other
        // exceptions, and an interrupt during the sleep, end it.
        boolean flag = false;
        while (!flag) {
            try {
                return new IkonServiceStub(httpClient, baseUrl, userAgent).heartbeat(ticket);
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying heartbeat");
                Thread.sleep(2000L);
            }
        }
        // Never reached at run time; it is needed only because javac treats the loop condition as
        // non-constant.
        return null;
    }

    /**
     * This call is used to get execution instructions for the probe.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getExecutionInstructions(String ticket) throws Exception {
        // Same unbounded retry as probeLogin. The caller waits until the server answers or fails
        // with some other exception.
        boolean flag = false;
        while (!flag) {
            try {
                return new IkonServiceStub(httpClient, baseUrl, userAgent).getExecutionInstructions(ticket);
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying getExecutionInstructions");
                Thread.sleep(2000L);
            }
        }
        return null;
    }

    /**
     * This call is used for fetching a remote execution service for the probe.
     * 
     * @param ticket
     * @param serviceId
     * @param accountId
     * @return
     * @throws Exception
     */
    public Map<String, Object> getRemoteExecutionService(String ticket, String serviceId, String accountId) throws Exception {
        // Same unbounded retry as probeLogin.
        boolean flag = false;
        while (!flag) {
            try {
                return new IkonServiceStub(httpClient, baseUrl, userAgent).getRemoteExecutionService(ticket, serviceId, accountId);
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying getRemoteExecutionService");
                Thread.sleep(2000L);
            }
        }
        return null;
    }

    /**
     * This call is used to maintain a list of all the active services on a probe.
     * 
     * @param ticket
     * @param serviceId
     * @param lastSnapshotTimestamp
     * @return
     * @throws Exception
     */
    public boolean ifModifiedSince(String ticket, String serviceId, Date lastSnapshotTimestamp) throws Exception {
        // flag is false here, so the stub call always runs, and no exception is caught. A
        // ServerUnavailableException goes straight to the caller, unlike in the neighbouring probe
        // calls.
        boolean flag = false;
        if (!flag) {
            return new IkonServiceStub(httpClient, baseUrl, userAgent).ifModifiedSince(ticket, serviceId, lastSnapshotTimestamp);
        }
        // Never reached, because the branch above always returns. It is kept only to satisfy the
        // compiler.
        return false;
    }

    /**
     * This call is used to check if the probe is in stable connection with the platform.
     * 
     * @param ticket
     * @throws Exception
     */
    public void isStableConnections(String ticket) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).isStableConnections(ticket);
    }

    /**
     * This call is used to get the cancellation instructions for the probe.
     * 
     * @param ticket
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getCancellationInstructions(String ticket) throws Exception {
        // Same unbounded 2000 ms retry as probeLogin.
        boolean flag = false;
        while (!flag) {
            try {
                return new IkonServiceStub(httpClient, baseUrl, userAgent).getCancellationInstructions(ticket);
            } catch (ServerUnavailableException e) {
                // Each retry is written to standard output as well as to the debug log, so it
                // shows on the console even when debug logging is off.
                System.out.println("Server unavailable. Retrying getCancellationInstructions");
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying getCancellationInstructions");
                Thread.sleep(2000L);
            }
        }
        return null;
    }

    /**
     * This call is used to notify the platform that an execution instruction has finished.
     * 
     * @param ticket
     * @param instructionId
     * @throws Exception
     */
    public void executionInstructionFinished(String ticket, String instructionId) throws Exception {
        // The loop body runs exactly once. There is no catch, so a ServerUnavailableException
        // leaves the method before flag is set; on success, flag ends the loop. This call is
        // therefore not retried.
        boolean flag = false;
        while (!flag) {
            new IkonServiceStub(httpClient, baseUrl, userAgent).executionInstructionFinished(ticket, instructionId);
            flag = true;
        }
    }

    /**
     * Notifies the platform that an execution instruction was cancelled; all four ids are passed
     * through unchanged. Unlike executionInstructionFinished, it retries
     * ServerUnavailableException every 2000 ms with no limit, and flag is set only after the stub
     * call returns.
     */
    public void executionInstructionCancelled(String ticket, String instructionId, String executionInstructionId, String userId) throws Exception {
        boolean flag = false;
        while (!flag) {
            try {
                new IkonServiceStub(httpClient, baseUrl, userAgent).executionInstructionCancelled(ticket, instructionId, executionInstructionId, userId);
                flag = true;
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying executionInstructionCancelled");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used to notify the platform about the start of a run of a execution instruction.
     * 
     * @param ticket
     * @param instructionId
     * @return
     * @throws Exception
     */
    public String executionInstructionRunBegin(String ticket, String instructionId) throws Exception {
        // The return inside the loop means it runs once. No exception is caught, so a
        // ServerUnavailableException reaches the caller with no retry.
        boolean flag = false;
        while (!flag) {
            return new IkonServiceStub(httpClient, baseUrl, userAgent).executionInstructionRunBegin(ticket, instructionId);
        }
        // Never reached at run time; it is required only because the loop condition is not a
        // constant.
        return null;
    }

    /**
     * This call is used to notify the platform about the end of a run of a execution instruction.
     * 
     * @param ticket
     * @param instructionId
     * @param instructionRunId
     * @param instructionData
     * @param uploadedFiles
     * @throws Exception
     */
    public void executionInstructionRunEnd(String ticket, String instructionId, String instructionRunId, Object instructionData, Object uploadedFiles) throws Exception {
        // Runs once, like executionInstructionFinished. Every exception from the stub reaches the
        // caller, and nothing is retried.
        boolean flag = false;
        while (!flag) {
            new IkonServiceStub(httpClient, baseUrl, userAgent).executionInstructionRunEnd(ticket, instructionId, instructionRunId, instructionData, uploadedFiles);
            flag = true;
        }
    }

    /**
     * This call is used to notify the platform about the error during a run of a particular execution instruction.
     * 
     * @param ticket
     * @param instructionRunError
     * @throws Exception
     */
    public void executionInstructionRunError(String ticket, Map<String, Object> instructionRunError) throws Exception {
        // Runs once, like executionInstructionFinished, with no retry.
        boolean flag = false;
        while (!flag) {
            new IkonServiceStub(httpClient, baseUrl, userAgent).executionInstructionRunError(ticket, instructionRunError);
            flag = true;
        }
    }

    /**
     * This call is used by a probe to post the data to the platform server.
     * 
     * @param ticket
     *        Ticket assigned to the user.
     * @param data
     *        data received by a probe.
     * @throws Exception
     */
    public void dataReceived(String ticket, Map<String, Object> data) throws Exception {
        // Unbounded 2000 ms retry on ServerUnavailableException. The same data map object is
        // handed to a new stub on every attempt; nothing here copies it.
        boolean flag = false;
        while (!flag) {
            try {
                new IkonServiceStub(httpClient, baseUrl, userAgent).dataReceived(ticket, data);
                flag = true;
            } catch (ServerUnavailableException e) {
                // The console line and the debug line are written together on each retry.
                System.out.println("Server unavailable. Retrying dataReceived");
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying dataReceived");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used by a probe to post the data to the platform server.
     * 
     * @param ticket
     *        Ticket assigned to the user.
     * @param data
     *        data received by a probe.
     * @throws Exception
     */
    public void dataReceived2(String ticket, List<Map<String, Object>> data) throws Exception {
        // Unbounded retry, the same as dataReceived, for a list of records.
        boolean flag = false;
        while (!flag) {
            try {
                new IkonServiceStub(httpClient, baseUrl, userAgent).dataReceived2(ticket, data);
                flag = true;
            } catch (ServerUnavailableException e) {
                System.out.println("Server unavailable. Retrying dataReceived2");
                // This debug text is the same one dataReceived writes, so only the console line
                // above names dataReceived2.
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying dataReceived");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used by a probe to post data to the platform server.
     * 
     * @param ticket
     * @param data
     * @throws Exception
     */
    public void multipartDataReceived(String ticket, Map<String, Object> data) throws Exception {
        // Unbounded 2000 ms retry on ServerUnavailableException, the same as dataReceived.
        boolean flag = false;
        while (!flag) {
            try {
                new IkonServiceStub(httpClient, baseUrl, userAgent).multipartDataReceived(ticket, data);
                flag = true;
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying multipartDataReceived");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used by a probe to post data to the platform server.
     * 
     * @param ticket
     * @param data
     * @throws Exception
     */
    public void multipartDataReceivedSynchronous(String ticket, Map<String, Object> data) throws Exception {
        // Unbounded 2000 ms retry, the same as multipartDataReceived.
        boolean flag = false;
        while (!flag) {
            try {
                new IkonServiceStub(httpClient, baseUrl, userAgent).multipartDataReceivedSynchronous(ticket, data);
                flag = true;
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying multipartDataReceivedSynchronous");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used by a probe to post the data to the platform server.
     * 
     * @param ticket
     *        Ticket assigned to the user.
     * @param instructionId
     * @param dataJson
     *        data received by a probe, as JSON.
     * @throws Exception
     */
    public void lightweightDataReceived(String ticket, String instructionId, String dataJson) throws Exception {
        // No retry here: unlike dataReceived, every exception, ServerUnavailableException
        // included, reaches the caller.
        new IkonServiceStub(httpClient, baseUrl, userAgent).lightweightDataReceived(ticket, instructionId, dataJson);
    }

    /**
     * This call is used for sending logs to platform from probe.
     * 
     * @param ticket
     * @param logs
     * @param retryCount
     * @throws Exception
     */
    public void log(String ticket, List<Map<String, Object>> logs, int retryCount) throws Exception {
        // retryCount counts retries, not attempts. Worked example: retryCount 3 allows 4 attempts
        // with 3 waits of 2000 ms. On the 4th failure the count drops to -1 and the batch is
        // dropped. A retryCount of 0 or less gives exactly one attempt and no wait. The parameter
        // is a local copy, so the caller's variable is not changed.
        boolean flag = false;
        while (!flag) {
            try {

                new IkonServiceStub(httpClient, baseUrl, userAgent).log(ticket, logs);
                flag = true;
            } catch (ServerUnavailableException e) {
                retryCount--;
                if (retryCount >= 0) {
                    IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying log");
                    Thread.sleep(2000L);
                } else {
                    IkonApplication.getInstance().getLog().debug(" Server unavailable. Discarding log");
                    flag = true;
                }
            }
        }
    }

    /**
     * This call is used to download the file uploaded in resource Collection by probe using upload call.
     * 
     * @param ticket
     * @param resourceId
     * @throws Exception
     */
    public void downloadResource(String ticket, String resourceId, String resourceName, String resourceType) throws Exception {
        // Unbounded 2000 ms retry on ServerUnavailableException. The file name and type are passed
        // through unchanged.
        boolean flag = false;
        while (!flag) {
            try {
                // Uses downloadUrl, not baseUrl. With ikon.platform.download.url unset, the stub
                // is given an empty base URL.
                new IkonServiceStub(httpClient, downloadUrl, userAgent).downloadResource(ticket, resourceId, resourceName, resourceType);
                flag = true;
            } catch (ServerUnavailableException e) {
                IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying download");
                Thread.sleep(2000L);
            }
        }
    }

    /**
     * This call is used to upload the file to resource Collection, from where it is picked and processed.
     * 
     * @param ticket
     * @param resourceId
     * @param file
     * @param count
     * @throws Exception
     */
    public void uploadResource(String ticket, String resourceId, File file, int count) throws Exception {
        // Retries by recursion, and only on ServerUnavailableException. It waits 2000 ms before
        // each decision, including the last one. Worked example: called with count 0, it makes up
        // to 11 attempts (count 0 through 10) and sleeps 11 times, about 22 seconds, before the
        // last exception is rethrown. A starting count of 10 or more gives one attempt, one 2000
        // ms wait, then the exception. Any other exception reaches the caller at once, without a
        // wait.
        try {
            // Uses uploadUrl, not baseUrl. With ikon.platform.upload.url unset, the stub is given
            // an empty base URL. The same File is passed on every attempt.
            new IkonServiceStub(httpClient, uploadUrl, userAgent).uploadResource(ticket, resourceId, file);
        } catch (ServerUnavailableException e) {
            IkonApplication.getInstance().getLog().debug(" Server unavailable. Retrying upload");
            Thread.sleep(2000L);
            // count caps the recursion depth at 11 frames when starting from 0. The exception
            // rethrown from the deepest frame passes unchanged up through each outer frame's catch
            // block, because an exception thrown inside a catch block is not caught by the same
            // try.
            if (count < 10) {
                uploadResource(ticket, resourceId, file, ++count);
            } else {
                throw e;
            }
        }
    }

    /**
     * This call is used to get all the probes.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllProbes(String ticket, String accountId) throws Exception {
        // No cast is needed here, because the stub's declared type already matches the return
        // type.
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllProbes(ticket, accountId);
    }

    /**
     * This call is used to edit the probe details.
     * 
     * @param ticket
     * @param probeId
     * @param probeName
     * @param softwareId
     * @param isPlatformProbe
     * @throws Exception
     */
    public void editProbe(String ticket, String probeId, String probeName, String softwareId, boolean isPlatformProbe) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editProbe(ticket, probeId, probeName, softwareId, isPlatformProbe);
    }

    /**
     * This call is used to create a probe with the given parameters.
     * 
     * @param ticket
     * @param probeName
     * @param probeUser
     * @param accountId
     * @param softwareId
     * @param isPlatformProbe
     * @throws Exception
     */
    public String createProbe(String ticket, String probeName, String probeUser, String accountId, String softwareId, boolean isPlatformProbe) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).createProbe(ticket, probeName, probeUser, accountId, softwareId, isPlatformProbe);
    }

    /**
     * This call is used to deactivate a probe.
     * 
     * @param ticket
     * @param probeId
     * @throws Exception
     */
    public void deactivateProbe(String ticket, String probeId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).deactivateProbe(ticket, probeId);
    }

    /**
     * This call is used to activate a probe.
     * 
     * @param ticket
     * @param probeId
     * @throws Exception
     */
    public void activateProbe(String ticket, String probeId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).activateProbe(ticket, probeId);
    }

    /**
     * This call is used to get all users for the probe.
     * 
     * @param ticket
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllRemoteUsers(String ticket, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllRemoteUsers(ticket, accountId);
    }

    /**
     * This call is used to get live instructions for a probe.
     * 
     * @param ticket
     * @param probeId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getLiveInstructions(String ticket, String probeId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getLiveInstructions(ticket, probeId);
    }

    /**
     * This call is used to get the service paramaters from the platform for a particular service on the probe.
     * 
     * @param ticket
     * @param probeId
     * @param instructionId
     * @return
     * @throws Exception
     */
    public String getServiceParameters(String ticket, String probeId, String instructionId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getServiceParameters(ticket, probeId, instructionId);
    }

    /**
     * This is used to post cancellation instruction for a particular service id.
     * 
     * @param ticket
     * @param probeId
     * @param executionInstructionId
     * @param cancellationReason
     * @throws Exception
     */
    public void postCancellationInstruction(String ticket, String probeId, String executionInstructionId, String cancellationReason) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).postCancellationInstruction(ticket, probeId, executionInstructionId, cancellationReason);
    }

    /**
     * This call is used to fetch the live details of a live instruction run.
     * 
     * @param ticket
     * @param probeId
     * @param instructionId
     * @return
     * @throws Exception
     */
    public Map<String, Object> getLiveInstructionRun(String ticket, String probeId, String instructionId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getLiveInstructionRun(ticket, probeId, instructionId);
    }

    /**
     * this call is used to fetch all the instruction history between a particular from date and to date.
     * 
     * @param ticket
     * @param probeId
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getInstructionHistory(String ticket, String probeId, Date fromDate, Date toDate) throws Exception {
        // Dates are forwarded unchanged; nothing here checks their order.
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getInstructionHistory(ticket, probeId, fromDate, toDate);
    }

    /**
     * This call is used to fetch instruction run data of a particular instruction run id.
     * 
     * @param ticket
     * @param probeId
     * @param instructionId
     * @param instructionRunId
     * @return
     * @throws Exception
     */
    public String getInstructionRunData(String ticket, String probeId, String instructionId, String instructionRunId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getInstructionRunData(ticket, probeId, instructionId, instructionRunId);
    }

    /**
     * This call is used to fetch all the instruction run logs.
     * 
     * @param ticket
     * @param probeId
     * @param instructionId
     * @param instructionRunId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getInstructionRunLogs(String ticket, String probeId, String instructionId, String instructionRunId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getInstructionRunLogs(ticket, probeId, instructionId, instructionRunId);
    }

    /**
     * This call is used to create role.
     * 
     * @param ticket
     * @param roleName
     * @param softwareId
     * @param roleDesc
     * @throws Exception
     */
    public void createRole(String ticket, String roleName, String softwareId, String roleDesc) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createRole(ticket, roleName, softwareId, roleDesc);
    }

    /**
     * This call is used to edit a role.
     * 
     * @param ticket
     * @param roleId
     * @param roleName
     * @param roleDesc
     * @throws Exception
     */
    public void editRole(String ticket, String roleId, String roleName, String roleDesc) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).editRole(ticket, roleId, roleName, roleDesc);
    }

    /**
     * This call is used to mapping roles and classic groups.
     * 
     * @param ticket
     * @param roleId
     * @param groupIds
     * @throws Exception
     */
    public void createRoleGroupAssociation(String ticket, String roleId, List<String> groupIds) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).createRoleGroupAssociation(ticket, roleId, groupIds);
    }

    /**
     * This call is used to save membership for users.
     * 
     * @param ticket
     * @param roleId
     * @param userIds
     * @param softwareId
     * @param accountId
     * @throws Exception
     */
    public void saveMembershipForUsers(String ticket, String roleId, List<String> userIds, String softwareId, String accountId) throws Exception {
        new IkonServiceStub(httpClient, baseUrl, userAgent).saveMembershipForUsers(ticket, roleId, userIds, softwareId, accountId);
    }

    /**
     * This call is used to get all the users along with the membership information for a role.
     * 
     * @param ticket
     * @param roleId
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllUsersForRoleMembership(String ticket, String roleId, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllUsersForRoleMembership(ticket, roleId, accountId);
    }

    /**
     * This call is used to get all role information corresponding to a list of softwares. It also returns the classic group mapped to the role.
     * 
     * @param ticket
     * @param softwareIds
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllRoleForSoftwares(String ticket, List<String> softwareIds) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllRoleForSoftwares(ticket, softwareIds);
    }

    /**
     * This call is used to get all role information corresponding to a software. It also returns the classic group mapped to the role.
     * 
     * @param ticket
     * @param softwareId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllRole(String ticket, String softwareId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllRole(ticket, softwareId);
    }

    /**
     * This call is used to get all classic groups associated with the role..
     * 
     * @param ticket
     * @param roleId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getGroupForRole(String ticket, String roleId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getGroupForRole(ticket, roleId);
    }

    /**
     * This call is used to get classic groups which are mapped to multiple roles.
     * 
     * @param ticket
     * @param roleIds
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getAllGroupForRoles(String ticket, List<String> roleIds) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getAllGroupForRoles(ticket, roleIds);
    }

    /**
     * This call is used to get information about all billing actions corresponding to a user.
     * 
     * @param ticket
     * @param userId
     * @param accountId
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getUserBillingActoinsDetails(String ticket, String userId, String accountId) throws Exception {
        return new IkonServiceStub(httpClient, baseUrl, userAgent).getUserBillingActoinsDetails(ticket, userId, accountId);
    }

    /**
     * This call is used to get all log history between particular from date and to date.
     * 
     * @param ticket
     * @param probeId
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getLogHistory1(String ticket, String probeId, Date fromDate, Date toDate) throws Exception {
        // The dates are forwarded as given; nothing here checks their order or null values.
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getLogHistory1(ticket, probeId, fromDate, toDate);
    }

    /**
     * This call is used to get all log history of an instruction between particular from date and to date.
     * 
     * @param ticket
     * @param probeId
     * @param instructionId
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getLogHistory2(String ticket, String probeId, String instructionId, Date fromDate, Date toDate) throws Exception {
        return (List<Map<String, Object>>) new IkonServiceStub(httpClient, baseUrl, userAgent).getLogHistory2(ticket, probeId, instructionId, fromDate, toDate);
    }

    @PostConstruct
    @Override
    protected void start() throws Exception {
        SSLCertificateImportHelper sslCertificateImportHelper = new SSLCertificateImportHelper();
        // The import runs before SSLContext.getDefault() is read below, so the socket factory
        // handed to the pool already carries the platform's certificate. Moving this after the
        // factory is built would change what the pool trusts. baseUrl is the only domain passed
        // here; downloadUrl and uploadUrl are not imported separately.
        sslCertificateImportHelper.importSslForDomain(baseUrl);

        // Create an SSL context that trusts the JVM's certificates, the platform's imported above among them
        SSLContext sslContext = SSLContext.getDefault();

        // Create an SSL connection socket factory with the trusted SSL context, checking the host name
        SSLConnectionSocketFactory socketFactory = SSLConnectionSocketFactoryBuilder.create().setSslContext(sslContext).build();

        // Create a connection manager with the SSL connection socket factory
        PoolingHttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create().setMaxConnTotal(200).setMaxConnPerRoute(200)
            .setDefaultConnectionConfig(ConnectionConfig.custom().setValidateAfterInactivity(TimeValue.ofSeconds(5)).build()).setSSLSocketFactory(socketFactory).build();

        // Create an HTTP client builder with the connection manager
        HttpClientBuilder httpClientBuilder = HttpClients.custom().setConnectionManager(connectionManager);

        // Configure proxy if useProxy is true
        if (useProxy) {
            // Reached only when ikon.proxy.useProxy is true. Integer.parseInt throws
            // NumberFormatException on the empty default of ikon.proxy.port and on any non-numeric
            // value, which fails start, so a proxy setup needs both a host and a numeric port. The
            // HttpHost is built from host and port alone, so it carries the default http scheme.
            HttpHost proxy = new HttpHost(proxyHost, Integer.parseInt(proxyPort));
            // The route planner sends every request through this one proxy, whatever the target
            // host, including downloadUrl and uploadUrl.
            DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);
            httpClientBuilder.setRoutePlanner(routePlanner);

            // Configure proxy credentials if authentication is enabled
            if (proxyAuthenticated) {
                BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                // The AuthScope ties these credentials to the proxy's host and port, so they are
                // offered only to challenges from that address. The port is parsed a second time,
                // with the same NumberFormatException on bad input. Unset, user and password
                // default to empty values, and the password becomes an empty char array.
                credentialsProvider.setCredentials(new AuthScope(proxyHost, Integer.parseInt(proxyPort)), new UsernamePasswordCredentials(proxyUser, proxyPassword.toCharArray()));
                // As the default credentials provider, it applies to every request made through
                // this client.
                httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
        }
        // Build the HTTP client
        httpClient = httpClientBuilder.build();
    }

    /**
     * Spring calls this on shutdown. The null check covers a start that failed before httpClient
     * was assigned.
     */
    @PreDestroy
    @Override
    protected void stop() throws Exception {
        // Close the HTTP client
        if (httpClient != null) {
            // Closing the client also shuts its connection pool, so any call made through this
            // class afterwards fails instead of opening a new connection.
            httpClient.close();
        }
    }
}
