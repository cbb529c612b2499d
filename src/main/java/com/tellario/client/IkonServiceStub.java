/*
 * Turns each remote operation of the server's services into one HTTP form POST and decodes the
 * reply. Every operation method packs its arguments into a list in a fixed order. It passes that
 * list, with a service and an operation name, to buildStandardServiceParameters, or to
 * buildStandardServiceParametersV2 when the caller supplies account and software ids itself, and
 * sends the resulting map through executeHttpRequest; most then decode the buffered body with
 * convert. The builders and convert each read the wire format, JSON or XML, from
 * IkonServiceClient.getFormat() on their own, so that setting must not change between building a
 * request and decoding its reply. A non-200 status becomes ServerAuthenticationException,
 * ServerUnavailableException or ServerException, and an IOException becomes
 * ServerUnavailableException. downloadResource and uploadResource skip the form protocol and move
 * files directly against baseUrl.
 */
package com.tellario.client;

import com.tellario.client.properties.IkonClientProperties;
import com.tellario.core.CurrentExecutionContext;
import com.tellario.core.IkonApplication;
import com.tellario.core.converter.FreeJsonConverter;
import com.tellario.core.converter.XmlConverter;
import com.tellario.core.exception.ServerAuthenticationException;
import com.tellario.core.exception.ServerException;
import com.tellario.core.exception.ServerUnavailableException;
import com.tellario.core.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.entity.mime.FileBody;
import org.apache.hc.client5.http.entity.mime.HttpMultipartMode;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.client5.http.utils.Base64;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpHeaders;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;

/**
 * Most operation methods are package-private, so only code in com.tellario.client can call them; a
 * handful in the account deletion and invitation sections are public. Instances come from the
 * protected constructor, and every call is stateless apart from the four fields below.
 */
public class IkonServiceStub {

	/**
	 * Taken from the IkonApplication singleton when the stub is constructed, so
	 * IkonApplication.getInstance() must already return a usable application at that point or
	 * construction fails.
	 */
	private Log log = IkonApplication.getInstance().getLog();
	/**
	 * Supplied by the creator and only used here to execute requests; nothing in this class closes
	 * it, so its lifetime and shutdown belong to the caller.
	 */
	private CloseableHttpClient httpClient;
	/**
	 * For form calls only the scheme, host and port of this URL are used, because the request path
	 * is fixed to /rest. downloadResource and uploadResource use the whole URL, path included, and
	 * append query parameters to it.
	 */
	private String baseUrl;
	/**
	 * Sent as the User-Agent header on every request this class makes, including downloads and
	 * uploads.
	 */
	private String userAgent;
	/**
	 * Each stub creates its own properties object; it is read only in downloadResource, to find
	 * the directory where fetched files are written.
	 */
	private IkonClientProperties ikonClientProperties = new IkonClientProperties();

	/**
	 * Stores the collaborators without checks. A null httpClient or a baseUrl that is not a valid
	 * URI only fails on the first request, either while parsing the URI or inside executeOpen.
	 */
	protected IkonServiceStub(CloseableHttpClient httpClient, String baseUrl, String userAgent) {
		this.httpClient = httpClient;
		this.baseUrl = baseUrl;
		this.userAgent = userAgent;
	}

	/**
	 * No ticket is sent, because the builder leaves the ticket key out when it is null; userName
	 * and password travel only inside the encoded arguments field. Example: login("u1", "p1")
	 * posts service=loginService, operation=login and arguments encoding the list [u1, p1]. The
	 * reply is cast unchecked to Map<String, String>: a non-map reply throws ClassCastException
	 * here, while a map with non-string values only fails where a value is read as a String.
	 */
	Map<String, String> login(String userName, String password) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(null, "loginService", "login",
				Arrays.asList(userName, password)));
		return (Map<String, String>) convert(response);
	}

	/**
	 * Passes null rather than an empty list as the arguments, so the serializer receives a null
	 * value; the session to end is identified by the ticket field alone.
	 */
	Object logout(String ticket) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "loginService", "logout", null));
		return convert(response);
	}

	/**
	 * Arguments are positional, processId first and then the data map; every value in data is
	 * serialized inside the list, so it must be of a type the active converter can write.
	 */
	Object startProcess(String ticket, String processId, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"startProcess", Arrays.asList(processId, data)));
		return convert(response);
	}

	/**
	 * Adds processIdentifierFields as the third positional argument after the data map; the reply
	 * is returned decoded but uncast.
	 */
	Object startProcessV2(String ticket, String processId, Map<String, Object> data, String processIdentifierFields)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"startProcessV2", Arrays.asList(processId, data, processIdentifierFields)));
		return convert(response);
	}

	/**
	 * Sends the server operation startProcessV2 with the same three-argument list, but the account
	 * and software form fields come from the caller rather than CurrentExecutionContext. Example:
	 * accountId "A1" and softwareId "S1" give activeAccountId=A1 and softwareId=S1, whatever
	 * context the current code runs in.
	 */
	Object startProcessV4(String ticket, String accountId, String softwareId, String processId,
			Map<String, Object> data, String processIdentifierFields) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processRuntimeService", "startProcessV2", Arrays.asList(processId, data, processIdentifierFields)));
		return convert(response);
	}

	/**
	 * transitionName sits between processId and data; changing this order would make the server
	 * read each value in the wrong slot.
	 */
	Object startProcessWithSpecificTransitionV2(String ticket, String processId, String transitionName,
			Map<String, Object> data, String processIdentifierFields) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "processRuntimeService", "startProcessWithSpecificTransitionV2",
						Arrays.asList(processId, transitionName, data, processIdentifierFields)));
		return convert(response);
	}

	/**
	 * Same server operation and four-argument list as startProcessWithSpecificTransitionV2; only
	 * the account and software fields are set explicitly from the caller's values.
	 */
	Object startProcessWithSpecificTransitionV4(String ticket, String accountId, String softwareId, String processId,
			String transitionName, Map<String, Object> data, String processIdentifierFields) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParametersV2(ticket, accountId, softwareId, "processRuntimeService",
						"startProcessWithSpecificTransitionV2",
						Arrays.asList(processId, transitionName, data, processIdentifierFields)));
		return convert(response);
	}

	/**
	 * Four positional arguments in the order taskId, transitionName, data,
	 * processInstanceIdentifierField; the decoded reply goes back to the caller as an Object.
	 */
	Object invokeAction(String ticket, String taskId, String transitionName, Map<String, Object> data,
			String processInstanceIdentifierField) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"invokeAction", Arrays.asList(taskId, transitionName, data, processInstanceIdentifierField)));
		return convert(response);
	}

	/**
	 * Passes null as softwareId to the V2 builder, so the form carries a null softwareId value
	 * instead of the context's software, while activeAccountId is the caller's accountId.
	 */
	Object invokeActionV4(String ticket, String accountId, String taskId, String transitionName,
			Map<String, Object> data, String processInstanceIdentifierField) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParametersV2(ticket, accountId, null, "processRuntimeService", "invokeAction",
						Arrays.asList(taskId, transitionName, data, processInstanceIdentifierField)));
		return convert(response);
	}

	/**
	 * Declared void, yet the reply is still decoded: a body the converter cannot parse surfaces as
	 * an exception even though the value is thrown away.
	 */
	void invokeTaskScript(String ticket, String taskId, Map<String, Object> parameters) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"invokeTaskScript", Arrays.asList(taskId, parameters)));
		convert(response);
	}

	/**
	 * Same as invokeTaskScript with an explicit accountId and a null softwareId; the decoded reply
	 * is discarded.
	 */
	void invokeTaskScriptV4(String ticket, String accountId, String taskId, Map<String, Object> parameters)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "invokeTaskScript", Arrays.asList(taskId, parameters)));
		convert(response);
	}

	/**
	 * executionId then data; the result is returned as a plain Object, and callers cast it to what
	 * they expect.
	 */
	Object signalWaitState(String ticket, String executionId, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"signalWaitState", Arrays.asList(executionId, data)));
		return convert(response);
	}

	/**
	 * Goes to processManagementService, not processRuntimeService, even though it sits among the
	 * runtime calls; unlockInstance and queryInstanceLock further down use the same service.
	 */
	Object requestInstanceLock(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"requestInstanceLock", Arrays.asList(processInstanceId)));
		return convert(response);
	}

	/**
	 * Eight positional arguments; allInstances is autoboxed to Boolean by Arrays.asList. Null
	 * filter maps, a null where clause or null projections stay in the list as null entries rather
	 * than being dropped, so every later position remains fixed.
	 */
	Object getMyInstancesV2(String ticket, String processName, String accountId, Map<String, Object> predefinedFilters,
			Map<String, Object> processVariableFilters, Map<String, Object> taskVariableFilters,
			String mongoWhereClause, List<String> projections, boolean allInstances) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getMyInstancesV2",
				Arrays.asList(processName, accountId, predefinedFilters, processVariableFilters, taskVariableFilters,
						mongoWhereClause, projections, allInstances)));
		return convert(response);
	}

	/**
	 * recordStartIndex and resultSize are boxed to Integer and passed through without range
	 * checks, so zero or negative values reach the server exactly as given; the nine entries must
	 * keep this order.
	 */
	Object getMyInstancesV3(String ticket, String processName, String accountId, String mongoWhereClause,
			List<String> projections, List<String> sortFields, List<String> sortOrders, int recordStartIndex,
			int resultSize, boolean allInstances) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getMyInstancesV3",
				Arrays.asList(processName, accountId, mongoWhereClause, projections, sortFields, sortOrders,
						recordStartIndex, resultSize, allInstances)));
		return convert(response);
	}

	/**
	 * Sends server operation getMyInstancesV2 with the same eight-argument list as
	 * getMyInstancesV2. accountId therefore travels twice, once as the activeAccountId form field
	 * and once as the second argument, and softwareId travels only as a form field.
	 */
	Object getMyInstancesV4(String ticket, String processName, String accountId, String softwareId,
			Map<String, Object> predefinedFilters, Map<String, Object> processVariableFilters,
			Map<String, Object> taskVariableFilters, String mongoWhereClause, List<String> projections,
			boolean allInstances) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processRuntimeService", "getMyInstancesV2",
				Arrays.asList(processName, accountId, predefinedFilters, processVariableFilters, taskVariableFilters,
						mongoWhereClause, projections, allInstances)));
		return convert(response);
	}

	/**
	 * Mirrors getMyInstancesV4 without projections, so its list has seven entries, and it targets
	 * getMyInstancesCountV2.
	 */
	Object getMyInstancesCountV4(String ticket, String processName, String accountId, String softwareId,
			Map<String, Object> predefinedFilters, Map<String, Object> processVariableFilters,
			Map<String, Object> taskVariableFilters, String mongoWhereClause, boolean allInstances) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processRuntimeService", "getMyInstancesCountV2", Arrays.asList(processName, accountId,
						predefinedFilters, processVariableFilters, taskVariableFilters, mongoWhereClause, allInstances)));
		return convert(response);
	}

	Object getWaitStates(String ticket, String processId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getWaitStates", Arrays.asList(processId)));
		return convert(response);
	}

	/**
	 * Like the other V4 methods that take no softwareId, this one passes null for it, so the
	 * softwareId form field is a null value rather than the context's software.
	 */
	Object getWaitStatesV4(String ticket, String accountId, String processId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "getWaitStates", Arrays.asList(processId)));
		return convert(response);
	}

	Object getDataForTaskId(String ticket, String taskId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getDataForTaskId", Arrays.asList(taskId)));
		return convert(response);
	}

	Object getDataForTaskIdV4(String ticket, String accountId, String taskId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "getDataForTaskId", Arrays.asList(taskId)));
		return convert(response);
	}

	/**
	 * The parameters map follows taskId as one argument; an empty map and a null map are both sent
	 * as given.
	 */
	Object getParameterizedDataForTaskId(String ticket, String taskId, Map<String, Object> parameters)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getParameterizedDataForTaskId", Arrays.asList(taskId, parameters)));
		return convert(response);
	}

	/**
	 * V4 form of getParameterizedDataForTaskId with explicit accountId and null softwareId;
	 * arguments unchanged.
	 */
	Object getParameterizedDataForTaskIdV4(String ticket, String accountId, String taskId,
			Map<String, Object> parameters) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParametersV2(ticket, accountId, null, "processRuntimeService",
						"getParameterizedDataForTaskId", Arrays.asList(taskId, parameters)));
		return convert(response);
	}

	/**
	 * Eleven positional arguments, the password included, all carried inside the compressed,
	 * Base64-encoded arguments field rather than as separate form fields. chargeable is boxed, and
	 * userMembership, a map from String to a list of strings, is serialized whole. The reply is
	 * cast to String: a non-string reply throws ClassCastException, while a null reply is returned
	 * as null.
	 */
	String createUser(String ticket, String userName, String userLogin, String userPassword, String userPhone,
			String userEmail, String base64Thumbnail, String userType, boolean chargeable, String accountId,
			Map<String, List<String>> userMembership, String emailContent) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService", "createUser",
				Arrays.asList(userName, userLogin, userPassword, userPhone, userEmail, base64Thumbnail, userType,
						chargeable, accountId, userMembership, emailContent)));
		return (String) convert(response);
	}

	/**
	 * Same as createUser with emailSubject inserted before emailContent, giving twelve arguments
	 * and the same String cast on the reply.
	 */
	String createUserV2(String ticket, String userName, String userLogin, String userPassword, String userPhone,
			String userEmail, String base64Thumbnail, String userType, boolean chargeable, String accountId,
			Map<String, List<String>> userMembership, String emailSubject, String emailContent) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService", "createUserV2",
				Arrays.asList(userName, userLogin, userPassword, userPhone, userEmail, base64Thumbnail, userType,
						chargeable, accountId, userMembership, emailSubject, emailContent)));
		return (String) convert(response);
	}

	/**
	 * The Date values are handed to the converter inside the list, so their textual form on the
	 * wire is whatever FreeJsonConverter or XmlConverter produces for a Date.
	 */
	Object fetchUsageData(String ticket, String userId, Date fromDate, Date toDate) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService",
				"fetchUsageData", Arrays.asList(userId, fromDate, toDate)));
		return convert(response);
	}

	Object getAllLoggedInUsers(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService",
				"getAllLoggedInUsers", Arrays.asList(accountId)));

		return convert(response);
	}

	/**
	 * Sends userToken, userId and accountId in that order; the decoded reply is discarded.
	 */
	void forceLogout(String ticket, String userToken, String userId, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService", "forceLogout",
				Arrays.asList(userToken, userId, accountId)));

		convert(response);
	}

	/**
	 * Sends no ticket, since the null ticket is left out of the form; probeId is the only argument
	 * and the reply is cast to String.
	 */
	String probeLogin(String probeId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(null, "probeRuntimeService", "login", Arrays.asList(probeId)));
		return (String) convert(response);
	}

	/**
	 * Passes null arguments; the String reply is returned unchanged, and a non-string reply throws
	 * ClassCastException.
	 */
	String heartbeat(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "heartbeat", null));
		return (String) convert(response);
	}

	/**
	 * Unchecked cast: the decoded reply is assumed to be a list of maps, and its elements are only
	 * type-checked when the caller reads them.
	 */
	List<Map<String, Object>> getExecutionInstructions(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "getExecutionInstructions", null));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * Same unchecked cast rule as above, here to a single Map<String, Object>.
	 */
	Map<String, Object> getRemoteExecutionService(String ticket, String serviceId, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"getRemoteExecutionService", Arrays.asList(serviceId, accountId)));
		return (Map<String, Object>) convert(response);
	}

	/**
	 * Casting the Object reply to a primitive boolean unboxes through Boolean, so a null reply
	 * throws NullPointerException and a non-Boolean reply throws ClassCastException.
	 */
	boolean ifModifiedSince(String ticket, String serviceId, Date lastSnapshotTimestamp) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"ifModifiedSince", Arrays.asList(serviceId, lastSnapshotTimestamp)));
		return (boolean) convert(response);
	}

	/**
	 * Sends an empty list rather than null and never calls convert, so only the HTTP status
	 * matters; the buffered body is dropped unread.
	 */
	void isStableConnections(String ticket) throws Exception {
		executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService", "isStableConnections", Arrays.asList()));
	}

	/**
	 * Like getExecutionInstructions, sends null arguments and casts the reply unchecked to a list
	 * of maps.
	 */
	List<Map<String, Object>> getCancellationInstructions(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "getCancellationInstructions", null));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * instructionId is the only argument; the decoded reply is discarded.
	 */
	void executionInstructionFinished(String ticket, String instructionId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"executionInstructionFinished", Arrays.asList(instructionId)));
		convert(response);
	}

	/**
	 * Three ids in the order instructionId, executionInstructionId, userId.
	 */
	void executionInstructionCancelled(String ticket, String instructionId, String executionInstructionId,
			String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"executionInstructionCancelled", Arrays.asList(instructionId, executionInstructionId, userId)));
		convert(response);
	}

	/**
	 * The String returned here comes straight from the decoded reply; executionInstructionRunEnd
	 * below takes an instructionRunId alongside the instructionId.
	 */
	String executionInstructionRunBegin(String ticket, String instructionId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"executionInstructionRunBegin", Arrays.asList(instructionId)));
		return (String) convert(response);
	}

	/**
	 * instructionData and uploadedFiles are typed Object and serialized as they are, so their
	 * runtime types must be ones the active converter can write.
	 */
	void executionInstructionRunEnd(String ticket, String instructionId, String instructionRunId,
			Object instructionData, Object uploadedFiles) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"executionInstructionRunEnd",
				Arrays.asList(instructionId, instructionRunId, instructionData, uploadedFiles)));
		convert(response);
	}

	/**
	 * The whole error map is wrapped as the single entry of the arguments list.
	 */
	void executionInstructionRunError(String ticket, Map<String, Object> instructionRunError) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"executionInstructionRunError", Arrays.asList(instructionRunError)));
		convert(response);
	}

	/**
	 * Wraps one map as the single argument; dataReceived2 below instead wraps a whole list, so its
	 * arguments list has one entry that is itself a list.
	 */
	void dataReceived(String ticket, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "dataReceived", Arrays.asList(data)));
		convert(response);
	}

	void dataReceived2(String ticket, List<Map<String, Object>> data) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "dataReceived2", Arrays.asList(data)));
		convert(response);
	}

	/**
	 * multipartDataReceived and multipartDataReceivedSynchronous send the same single-map shape
	 * under different operation names; on this side both block until the HTTP reply arrives.
	 */
	void multipartDataReceived(String ticket, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"multipartDataReceived", Arrays.asList(data)));
		convert(response);
	}

	void multipartDataReceivedSynchronous(String ticket, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"multipartDataReceivedSynchronous", Arrays.asList(data)));
		convert(response);
	}

	/**
	 * dataJson is a string argument, so it is serialized as a string value inside the arguments
	 * list rather than merged into it.
	 */
	void lightweightDataReceived(String ticket, String instructionId, String dataJson) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeRuntimeService",
				"lightweightDataReceived", Arrays.asList(instructionId, dataJson)));
		convert(response);
	}

	/**
	 * The list of log maps is one argument; the decoded reply is discarded.
	 */
	void log(String ticket, List<Map<String, Object>> logs) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "probeRuntimeService", "log", Arrays.asList(logs)));
		convert(response);
	}

	/**
	 * accountId is the only argument; the reply is cast unchecked to a list of maps.
	 */
	List<Map<String, Object>> getAllProbes(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getAllProbes", Arrays.asList(accountId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * Like isStableConnections, never calls convert, so a 200 reply counts as success whatever its
	 * body. isPlatformProbe is boxed to Boolean.
	 */
	void editProbe(String ticket, String probeId, String probeName, String softwareId, boolean isPlatformProbe)
			throws Exception {
		executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService", "editProbe",
				Arrays.asList(probeId, probeName, softwareId, isPlatformProbe)));
	}

	/**
	 * Five positional arguments; the reply, cast to String, is returned to the caller.
	 */
	String createProbe(String ticket, String probeName, String probeUser, String accountId, String softwareId,
			boolean isPlatformProbe) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"createProbe", Arrays.asList(probeName, probeUser, accountId, softwareId, isPlatformProbe)));
		return (String) convert(response);
	}

	/**
	 * deactivateProbe and activateProbe also skip convert and rely only on the status check in
	 * executeHttpRequest.
	 */
	void deactivateProbe(String ticket, String probeId) throws Exception {
		executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService", "deactivateProbe",
				Arrays.asList(probeId)));
	}

	void activateProbe(String ticket, String probeId) throws Exception {
		executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService", "activateProbe",
				Arrays.asList(probeId)));
	}

	List<Map<String, Object>> getAllRemoteUsers(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getAllRemoteUsers", Arrays.asList(accountId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * probeId only; the reply is cast unchecked to a list of maps.
	 */
	List<Map<String, Object>> getLiveInstructions(String ticket, String probeId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getLiveInstructions", Arrays.asList(probeId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * probeId then instructionId; the reply is cast to String.
	 */
	String getServiceParameters(String ticket, String probeId, String instructionId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getServiceParameters", Arrays.asList(probeId, instructionId)));
		return (String) convert(response);
	}

	/**
	 * Three arguments ending with the free-text cancellationReason; the decoded reply is
	 * discarded.
	 */
	void postCancellationInstruction(String ticket, String probeId, String executionInstructionId,
			String cancellationReason) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"postCancellationInstruction", Arrays.asList(probeId, executionInstructionId, cancellationReason)));
		convert(response);
	}

	/**
	 * probeId then instructionId; the reply is cast unchecked to a single map.
	 */
	Map<String, Object> getLiveInstructionRun(String ticket, String probeId, String instructionId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getLiveInstructionRun", Arrays.asList(probeId, instructionId)));
		return (Map<String, Object>) convert(response);
	}

	/**
	 * fromDate and toDate are sent as given, and null dates stay in the list as null entries.
	 */
	List<Map<String, Object>> getInstructionHistory(String ticket, String probeId, Date fromDate, Date toDate)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getInstructionHistory", Arrays.asList(probeId, fromDate, toDate)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * Returns the reply cast to String, not a structured value, unlike getInstructionRunLogs
	 * below.
	 */
	String getInstructionRunData(String ticket, String probeId, String instructionId, String instructionRunId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getInstructionRunData", Arrays.asList(probeId, instructionId, instructionRunId)));
		return (String) convert(response);
	}

	/**
	 * Same three ids as getInstructionRunData, with the reply cast unchecked to a list of maps.
	 */
	List<Map<String, Object>> getInstructionRunLogs(String ticket, String probeId, String instructionId,
			String instructionRunId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getInstructionRunLogs", Arrays.asList(probeId, instructionId, instructionRunId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * Picks the parser from IkonServiceClient.getFormat() at call time: exactly "json" selects
	 * FreeJsonConverter, any other value selects XmlConverter. The builders made the same choice
	 * when the request went out, which keeps request and reply in the same format. The stream is
	 * the fully buffered body from executeHttpRequest, or null when a 200 response had no entity.
	 */
	private Object convert(InputStream response) throws Exception {
		if (IkonServiceClient.getFormat().equals("json")) {
			return FreeJsonConverter.convertJsonToObject(response, Object.class);
		} else {
			return XmlConverter.convertXmlToObject(response);
		}
	}

	/**
	 * Builds the form fields for one call, and fills account and software from
	 * CurrentExecutionContext when a context exists. The arguments list is serialized whole, so
	 * the server reads the values by position in the order the caller listed them. Example: ticket
	 * "t1", service "userService", operation "getAllUsers", arguments [A1] and no context give
	 * nine keys (ticket, inZip, outZip, service, operation, locale, inFormat, outFormat,
	 * arguments) and no activeAccountId or softwareId.
	 */
	private Map<String, String> buildStandardServiceParameters(String ticket, String service, String operation,
			List<Object> arguments) throws Exception {
		log.debug("start buildStandardServiceParameters");

		Map<String, String> standardParameters = new HashMap<>();
		// A null ticket, as from login and probeLogin, leaves the key out entirely instead of
		// sending an empty value.
		if (ticket != null) {
			standardParameters.put("ticket", ticket);
		}
		// Both flags are set to true on every call from this builder, in step with the arguments
		// field passing through CommonUtils.getZippedContent below.
		standardParameters.put("inZip", "true");
		standardParameters.put("outZip", "true");
		standardParameters.put("service", service);
		standardParameters.put("operation", operation);
		// The locale is fixed to en_US whatever the JVM's default locale is.
		standardParameters.put("locale", "en_US");
		// Context values are used only when getContextData() is non-null. Both are then
		// dereferenced with toString(), so a context with no active account id or no current
		// software id throws NullPointerException here.
		if(CurrentExecutionContext.getContextData()!=null) {
			standardParameters.put("activeAccountId", CurrentExecutionContext.activeAccountId().toString());
			standardParameters.put("softwareId", CurrentExecutionContext.currentSoftwareId().toString());
		}
		// The format is read again here; "json" maps to the wire name "freejson" for both inFormat
		// and outFormat.
		if (IkonServiceClient.getFormat().equals("json")) {
			standardParameters.put("inFormat", "freejson");
			standardParameters.put("outFormat", "freejson");
			// The list is serialized to text, passed through CommonUtils.getZippedContent, and
			// then Base64-encoded, so the byte result can travel as an ordinary form field value.
			String argumentsjson = FreeJsonConverter.convertObjectToJson(arguments);

			standardParameters.put("arguments", Base64.encodeBase64String(CommonUtils.getZippedContent(argumentsjson)));

		} else {
			// The XML branch has the same shape: serialize, pass through getZippedContent,
			// Base64-encode, with "xml" in both format fields.
			standardParameters.put("inFormat", "xml");
			standardParameters.put("outFormat", "xml");
			String argumentsXml = XmlConverter.convertObjectToXml(arguments);
			standardParameters.put("arguments", Base64.encodeBase64String(CommonUtils.getZippedContent(argumentsXml)));
		}
		log.debug("End buildStandardServiceParameters");

		return standardParameters;
	}

	/**
	 * Sets the same fields as buildStandardServiceParameters, but writes the caller's accountId
	 * and softwareId unconditionally instead of reading CurrentExecutionContext, so a V4 call does
	 * not depend on that context. A null id is stored as a null map value and passes on into the
	 * form parameters. Unlike the other builder it writes no debug log lines.
	 */
	private Map<String, String> buildStandardServiceParametersV2(String ticket, String accountId, String softwareId,
			String service, String operation, List<Object> arguments) throws Exception {
		Map<String, String> standardParameters = new HashMap<>();
		if (ticket != null) {
			standardParameters.put("ticket", ticket);
		}
		standardParameters.put("inZip", "true");
		standardParameters.put("outZip", "true");
		standardParameters.put("service", service);
		standardParameters.put("operation", operation);
		standardParameters.put("locale", "en_US");
		standardParameters.put("activeAccountId", accountId);
		standardParameters.put("softwareId", softwareId);
		if (IkonServiceClient.getFormat().equals("json")) {
			standardParameters.put("inFormat", "freejson");
			standardParameters.put("outFormat", "freejson");
			String argumentsjson = FreeJsonConverter.convertObjectToJson(arguments);
			standardParameters.put("arguments", Base64.encodeBase64String(CommonUtils.getZippedContent(argumentsjson)));
		} else {
			standardParameters.put("inFormat", "xml");
			standardParameters.put("outFormat", "xml");
			String argumentsXml = XmlConverter.convertObjectToXml(arguments);
			standardParameters.put("arguments", Base64.encodeBase64String(CommonUtils.getZippedContent(argumentsXml)));
		}

		return standardParameters;
	}

	/**
	 * Sends the parameter map as a URL-encoded form POST and returns the reply body as an
	 * in-memory stream. The body is copied in full before the finally block closes the response,
	 * because closing releases the connection and would leave a live entity stream unreadable.
	 * Returns null when a 200 response has no entity.
	 */
	private InputStream executeHttpRequest(Map<String, String> parameters) throws Exception {
		ClassicHttpResponse response = null;
		try {
			// URI parsing errors throw URISyntaxException, which is not an IOException, so they
			// reach the caller unwrapped. getPort() returns -1 when baseUrl names no port.
			URI targetHostUri = new URI(baseUrl);
			HttpHost hostTarget = new HttpHost(targetHostUri.getScheme(), targetHostUri.getHost(),
					targetHostUri.getPort());
			// The path is /rest on the host taken from baseUrl, so any path segment in baseUrl has
			// no effect on form calls.
			HttpPost httppost = new HttpPost("/rest");
			List<NameValuePair> postParameters = new ArrayList<>();

			// add standard parameters
			for (String name : parameters.keySet()) {
				postParameters.add(new BasicNameValuePair(name, parameters.get(name)));
			}

			// UrlEncodedFormEntity percent-encodes each name and value, including the Base64
			// arguments string, whose '+', '/' and '=' characters need escaping in a form body.
			httppost.setEntity(new UrlEncodedFormEntity(postParameters));
			httppost.setHeader(HttpHeaders.USER_AGENT, userAgent);
			// A new context is created for each request, and no context is shared between calls
			// here.
			HttpClientContext context = HttpClientContext.create();

			// Execute request
			response = httpClient.executeOpen(hostTarget, httppost, context);

			// executeOpen returned an open response that this method must close; the finally block
			// closes it on every path, including the exception paths below.
			final int status = response.getCode();
			if (status != HttpStatus.SC_OK) {
				log.error(CommonUtils.strcat("Server responded with HTTP status code ", status));
				HttpEntity entity = response.getEntity();
				// The error body is read before the exception is chosen. If reading it fails with
				// an IOException, the catch below turns it into ServerUnavailableException
				// instead.
				String serverError = EntityUtils.toString(entity);
				// A 401 produces an exception that carries no server text. A 503 or 404 is treated
				// as the server being unavailable. Any other code that is not 200, including other
				// 2xx codes such as 204, becomes ServerException with the status and body.
				if (status == HttpStatus.SC_UNAUTHORIZED) {
					throw new ServerAuthenticationException();
				} else if (status == HttpStatus.SC_SERVICE_UNAVAILABLE || status == HttpStatus.SC_NOT_FOUND) {
					// Example: a 404 whose body is "not here" gives a message built from "Status
					// ", 404, ", Error " and "not here".
					throw new ServerUnavailableException(
							CommonUtils.strcat("Status ", status, ", Error ", serverError));
				} else {
					System.out.println("Status ==>  " + status);
					throw new ServerException(status, serverError);
				}
			}
			// Get hold of the response entity
			HttpEntity entity = response.getEntity();
			// The ByteArrayInputStream holds a private copy of the body, so it stays readable
			// after the response is closed and can be read only once by convert.
			return entity != null ? new ByteArrayInputStream(EntityUtils.toByteArray(entity)) : null;
		} catch (IOException e) {
			// Covers connection failures and failures while reading a body; the exception is
			// logged, then rethrown wrapped with the original as its cause.
			log.error(CommonUtils.strcat("IOException while communicating with the server", e));
			throw new ServerUnavailableException("IOException while communicating with the server", e);
		} finally {
			// response is still null if the failure came before executeOpen returned, so the check
			// avoids a NullPointerException that would hide the original exception.
			if (response != null) {
				response.close();
			}
		}
	}

	/**
	 * Fetches one resource with a GET on baseUrl plus four query parameters, ticket among them,
	 * and writes the body into the configured resource directory under the name resourceId;
	 * resourceName and resourceType only go to the server. Error statuses map to the same
	 * exceptions as in executeHttpRequest. Example: resourceId "r7" with resource directory
	 * "/data" writes /data, the platform separator, then r7, replacing any file already there,
	 * because FileOutputStream truncates by default.
	 */
	void downloadResource(String ticket, String resourceId, String resourceName, String resourceType)
			throws Exception {
		ClassicHttpResponse response = null;
		try {
			// URIBuilder keeps baseUrl's own path and any query it has, and appends the four
			// parameters after it with their values encoded.
			URIBuilder uriBuilder = new URIBuilder(baseUrl);
			uriBuilder.addParameter("resourceId", resourceId).addParameter("resourceName", resourceName)
					.addParameter("resourceType", resourceType).addParameter("ticket", ticket);
			HttpGet httpget = new HttpGet(uriBuilder.build());
			httpget.setHeader(HttpHeaders.USER_AGENT, userAgent);
			// A new context is made per request here as well; the null target passed next makes
			// the client take scheme, host and port from the absolute request URI.
			HttpClientContext context = HttpClientContext.create();
			// Execute request
			response = httpClient.executeOpen(null, httpget, context);

			// The status check and error mapping match executeHttpRequest, except that nothing is
			// printed before ServerException.
			final int status = response.getCode();
			if (status!=HttpStatus.SC_OK) {
				log.error(CommonUtils.strcat("Server responded with HTTP status code ", status));
				HttpEntity entity = response.getEntity();
				String serverError = EntityUtils.toString(entity);
				if (status == HttpStatus.SC_UNAUTHORIZED) {
					throw new ServerAuthenticationException();
				} else if (status == HttpStatus.SC_SERVICE_UNAVAILABLE || status == HttpStatus.SC_NOT_FOUND) {
					throw new ServerUnavailableException(
							CommonUtils.strcat("Status ", status, ", Error ", serverError));
				} else {
					throw new ServerException(status, serverError);
				}
			}
			// Get hold of the response entity
			HttpEntity entity = response.getEntity();
			// With no entity, no file is created or touched and the method returns normally.
			if (entity != null) {
				// The target path is the resource directory, the platform separator and resourceId
				// joined as plain text; the directory must already exist, or FileOutputStream
				// throws FileNotFoundException, which the catch below wraps as
				// ServerUnavailableException.
				try (FileOutputStream fos = new FileOutputStream(CommonUtils
						.strcat(ikonClientProperties.getResourceDirectory(), File.separator, resourceId))) {
					// writeTo copies from the connection to disk without holding the whole body in
					// memory. The try-with-resources closes the file even if the copy fails, and
					// the outer finally then closes the response.
					entity.writeTo(fos);
				}
			}

		} catch (IOException e) {
			// Logs with the exception as a separate argument so the stack trace is kept, then
			// wraps it as ServerUnavailableException.
			log.error("IOException while communicating with the server", e);
			throw new ServerUnavailableException("IOException while communicating with the server", e);
		} finally {
			if (response != null) {
				response.close();
			}
		}

	}

	/**
	 * Posts one file as a multipart body to baseUrl, with resourceId and ticket in the query
	 * string. Only the status is checked: on 200 the response body is never read, and closing the
	 * response in finally disposes of it.
	 */
	void uploadResource(String ticket, String resourceId, File file) throws Exception {
		ClassicHttpResponse response = null;
		try {
			URIBuilder uriBuilder = new URIBuilder(baseUrl);
			uriBuilder.addParameter("resourceId", resourceId).addParameter("ticket", ticket);
			HttpPost httppost = new HttpPost(uriBuilder.build());
			httppost.setHeader(HttpHeaders.USER_AGENT, userAgent);
			// DEFAULT_BINARY labels the part application/octet-stream whatever the file holds, and
			// FileBody uses the file's own name as the part's file name.
			FileBody fileBody = new FileBody(file, ContentType.DEFAULT_BINARY);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// STRICT mode writes the part headers in the standard multipart form rather than the
			// browser-compatible one.
			builder.setMode(HttpMultipartMode.STRICT);
			// The part is named "upload", so the server side must read the file from a field with
			// that name.
			HttpEntity entity = builder.addPart("upload", fileBody).build();
			httppost.setEntity(entity);
			HttpClientContext context = HttpClientContext.create();
			// A null target host, as in downloadResource, makes the client route by the absolute
			// URI built from baseUrl.
			response = httpClient.executeOpen(null, httppost, context);
			final int status = response.getCode();
			// Same status mapping as the other request methods: 401, then 503 or 404, then every
			// other code.
			if (status != HttpStatus.SC_OK) {
				log.error(CommonUtils.strcat("Server responded with HTTP status code ", status));
				HttpEntity responseEntity = response.getEntity();
				String serverError = EntityUtils.toString(responseEntity);
				if (status == HttpStatus.SC_UNAUTHORIZED) {
					throw new ServerAuthenticationException();
				} else if (status == HttpStatus.SC_SERVICE_UNAVAILABLE || status == HttpStatus.SC_NOT_FOUND) {
					throw new ServerUnavailableException(
							CommonUtils.strcat("Status ", status, ", Error ", serverError));
				} else {
					throw new ServerException(status, serverError);
				}
			}
		} catch (IOException e) {
			log.error("IOException while communicating with the server. ", e);
			throw new ServerUnavailableException("IOException while communicating with the server", e);
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	/**
	 * Account reads with no inputs pass null as the arguments list; the decoded reply is returned
	 * as an Object.
	 */
	Object getAccountTree(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "accountService", "getAccountTree", null));
		return convert(response);
	}

	Object getAllAccounts(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "accountService", "getAllAccounts", null));
		return convert(response);
	}

	/**
	 * parentAccountId is the third argument; createAccountUnderRoot below sends only the name and
	 * the organization.
	 */
	Object createAccount(String ticket, String accountName, String organizationName, String parentAccountId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"createAccount", Arrays.asList(accountName, organizationName, parentAccountId)));
		return convert(response);
	}

	Object createAccountUnderRoot(String ticket, String accountName, String organizationName) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"createAccountUnderRoot", Arrays.asList(accountName, organizationName)));
		return convert(response);
	}

	/**
	 * Four arguments, led by the accountId of the account being edited.
	 */
	Object editAccount(String ticket, String accountId, String accountName, String organizationName,
			String parentAccountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService", "editAccount",
				Arrays.asList(accountId, accountName, organizationName, parentAccountId)));
		return convert(response);
	}

	/**
	 * deactivateAccount and activateAccount each send only accountId and discard the decoded
	 * reply.
	 */
	void deactivateAccount(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"deactivateAccount", Arrays.asList(accountId)));
		convert(response);
	}

	void activateAccount(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"activateAccount", Arrays.asList(accountId)));
		convert(response);
	}

	/**
	 * accountId only; the decoded reply is returned as an Object.
	 */
	Object fetchBillingEventData(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"fetchBillingEventData", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * Sends only the accountName; the decoded reply, returned as an Object, is the result of the
	 * check.
	 */
	Object checkExistingAccount(String ticket, String accountName) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountService",
				"checkExistingAccount", Arrays.asList(accountName)));
		return convert(response);
	}

	/**
	 * Software reads pass one id or, for getAllSoftwares, null arguments.
	 */
	Object getSoftwareById(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"getSoftwareById", Arrays.asList(softwareId)));
		return convert(response);
	}

	Object getAllSoftwares(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "softwareService", "getAllSoftwares", null));
		return convert(response);
	}

	Object getAvailableSoftwaresForAccount(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"getAvailableSoftwaresForAccount", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getMySoftwares(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"getMySoftwares", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * softwareVersion is an Integer object, so a null version is sent as a null entry instead of
	 * failing on unboxing; eight arguments in all.
	 */
	Object createSoftware(String ticket, String softwareName, String softwareDescription, Integer softwareVersion,
			String softwareOwnerAccount, String softwareDeveloperAccount, String softwareManagerAccount,
			String softwareAccessibility, String softwareStatus) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"createSoftware",
				Arrays.asList(softwareName, softwareDescription, softwareVersion, softwareOwnerAccount,
						softwareDeveloperAccount, softwareManagerAccount, softwareAccessibility, softwareStatus)));
		return convert(response);
	}

	/**
	 * Leads with softwareId and has no owner account, unlike createSoftware; still eight
	 * arguments, version again an Integer.
	 */
	Object editSoftware(String ticket, String softwareId, String softwareName, String softwareDescription,
			Integer softwareVersion, String softwareDeveloperAccount, String softwareManagerAccount,
			String softwareAccessibility, String softwareStatus) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"editsoftware",
				Arrays.asList(softwareId, softwareName, softwareDescription, softwareVersion, softwareDeveloperAccount,
						softwareManagerAccount, softwareAccessibility, softwareStatus)));
		return convert(response);
	}

	/**
	 * Sends name and version, both as strings; the decoded reply is returned.
	 */
	Object mapSoftwareName(String ticket, String softwareName, String version) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"mapSoftwareName", Arrays.asList(softwareName, version)));
		return convert(response);
	}

	/**
	 * deactivateSoftware and activateSoftware send only softwareId and discard the decoded reply.
	 */
	void deactivateSoftware(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"deactivateSoftware", Arrays.asList(softwareId)));
		convert(response);
	}

	void activateSoftware(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareService",
				"activateSoftware", Arrays.asList(softwareId)));
		convert(response);
	}

	Object getSubscribedSoftwaresForAllClients(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"getSubscribedSoftwaresForAllClients", null));
		return convert(response);
	}

	/**
	 * accountId only, under softwareSubscriptionService.
	 */
	Object getAllSubscribedSoftwaresForClient(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"getAllSubscribedSoftwaresForClient", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * softwareId only; the decoded reply is returned as an Object.
	 */
	Object getAllSubscribedClientsForSoftware(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"getAllSubscribedClientsForSoftware", Arrays.asList(softwareId)));
		return convert(response);

	}

	/**
	 * The id list travels as one argument after accountId; add, update, remove and
	 * removeAlongWithData all share this two-argument shape.
	 */
	void addSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"addSoftwareSubscription", Arrays.asList(accountId, softwareIdList)));
		convert(response);
	}

	void updateSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"updateSoftwareSubscription", Arrays.asList(accountId, softwareIdList)));
		convert(response);
	}

	void removeSoftwareSubscription(String ticket, String accountId, List<String> softwareIdList) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"removeSoftwareSubscription", Arrays.asList(accountId, softwareIdList)));
		convert(response);
	}

	/**
	 * Same shape as removeSoftwareSubscription, under its own operation name.
	 */
	void removeSoftwareSubscriptionAlongWithData(String ticket, String accountId, List<String> softwareIdList)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"removeSoftwareSubscriptionAlongWithData", Arrays.asList(accountId, softwareIdList)));
		convert(response);
	}

	/**
	 * requestService calls start with accountId and userId; here softwareId and newAccess follow,
	 * four arguments in all.
	 */
	void requestForAccessibilityChange(String ticket, String accountId, String userId, String softwareId,
			String newAccess) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "requestService", "requestForAccessibilityChange",
						Arrays.asList(accountId, userId, softwareId, newAccess)));
		convert(response);
	}

	/**
	 * Six arguments; version is an Integer, so null stays a null entry.
	 */
	void requestForSoftwareDetailsChange(String ticket, String accountId, String userId, String softwareId, String name,
			Integer version, String description) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"requestForSoftwareDetailsChange",
				Arrays.asList(accountId, userId, softwareId, name, version, description)));
		convert(response);
	}

	/**
	 * requestForTrial, requestForFinalSubscription and requestForExpiryExtension all send
	 * accountId, userId and softwareId in that order.
	 */
	void requestForTrial(String ticket, String accountId, String userId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"requestForTrial", Arrays.asList(accountId, userId, softwareId)));
		convert(response);
	}

	void requestForFinalSubscription(String ticket, String accountId, String userId, String softwareId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"requestForFinalSubscription", Arrays.asList(accountId, userId, softwareId)));
		convert(response);
	}

	void requestForExpiryExtension(String ticket, String accountId, String userId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"requestForExpiryExtension", Arrays.asList(accountId, userId, softwareId)));
		convert(response);
	}

	/**
	 * cancelRequest and the approval and rejection calls below take requestId before userId.
	 */
	void cancelRequest(String ticket, String requestId, String userId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "requestService", "cancelRequest", Arrays.asList(requestId, userId)));
		convert(response);
	}

	/**
	 * The three pending-request reads send only accountId and return the decoded reply.
	 */
	Object getAllPendingRequestsForClientAdmin(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"getAllPendingRequestsForClientAdmin", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllPendingRequestsForSoftwareOwner(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"getAllPendingRequestsForSoftwareOwner", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllPendingRequestsForPlatformOwner(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"getAllPendingRequestsForPlatformOwner", Arrays.asList(accountId)));
		return convert(response);
	}

	void approvalFromPlatformOwner(String ticket, String requestId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"approvalFromPlatformOwner", Arrays.asList(requestId, userId)));
		convert(response);
	}

	void approvalFromSoftwareOwnerForTrial(String ticket, String requestId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"approvalFromSoftwareOwnerForTrial", Arrays.asList(requestId, userId)));
		convert(response);
	}

	/**
	 * expiryDate is the third argument and reaches the server in whatever form the converter
	 * writes a Date.
	 */
	void approvalFromSoftwareOwnerForSubscription(String ticket, String requestId, String userId, Date expiryDate)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"approvalFromSoftwareOwnerForSubscription", Arrays.asList(requestId, userId, expiryDate)));
		convert(response);
	}

	/**
	 * Same three arguments as the subscription approval, under the expiry extension operation.
	 */
	void approvalFromSoftwareOwnerForExpiryExtension(String ticket, String requestId, String userId, Date expiryDate)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"approvalFromSoftwareOwnerForExpiryExtension", Arrays.asList(requestId, userId, expiryDate)));
		convert(response);
	}

	void rejectRequestByClientAdmin(String ticket, String requestId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"rejectRequestByClientAdmin", Arrays.asList(requestId, userId)));
		convert(response);
	}

	void rejectRequestBySoftwareOwner(String ticket, String requestId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "requestService",
				"rejectRequestBySoftwareOwner", Arrays.asList(requestId, userId)));
		convert(response);
	}

	/**
	 * Listed with the request calls but sent to softwareSubscriptionService, with four arguments
	 * ending in expiryDate.
	 */
	void manageSubscriptionExpiry(String ticket, String accountId, String softwareId, String userId, Date expiryDate)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "softwareSubscriptionService",
				"manageSubscriptionExpiry", Arrays.asList(accountId, softwareId, userId, expiryDate)));
		convert(response);
	}

	// accountDeletion service api's
	public void requestForAccountDeletion(String ticket, String accountId, String requestedBy, String reason)
			throws Exception {
		// Unlike most operations here this method is public; it sends accountId, requestedBy and
		// reason and discards the decoded reply.
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"requestForAccountDeletion", Arrays.asList(accountId, requestedBy, reason)));
		convert(response);

	}

	/**
	 * Sends an empty list rather than null as its arguments.
	 */
	Object getPendingAccountDeletionRequests(String ticket) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"getPendingAccountDeletionRequests", Arrays.asList()));
		return convert(response);
	}

	/**
	 * approve, reject and cancel each send only requestId to accountDeletionService.
	 */
	public void approveAccountDeletionRequest(String ticket, String requestId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"approveAccountDeletionRequest", Arrays.asList(requestId)));
		convert(response);

	}

	public void rejectAccountDeletionRequest(String ticket, String requestId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"rejectAccountDeletionRequest", Arrays.asList(requestId)));
		convert(response);
	}

	public void cancelAccountDeletionRequest(String ticket, String requestId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"cancelAccountDeletionRequest", Arrays.asList(requestId)));
		convert(response);

	}

	/**
	 * accountId only; the decoded reply is discarded.
	 */
	public void deleteAccount(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountDeletionService",
				"deleteAccount", Arrays.asList(accountId)));
		convert(response);
	}

	// accountInvitation service related apis
	Object inviteAccountForSoftware(String ticket, String accountId, String softwareId, String expirationTime)
			throws Exception {
		// expirationTime is a String, not a Date, so its format is whatever the caller supplies.
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"inviteAccountForSoftware", Arrays.asList(accountId, softwareId, expirationTime)));
		return convert(response);
	}

	/**
	 * shareKey is sent inside the encoded arguments, right after requestId.
	 */
	public void acceptInvitationRequestForSoftware(String ticket, String requestId, String shareKey) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"acceptInvitationRequestForSoftware", Arrays.asList(requestId, shareKey)));
		convert(response);
	}

	public void rejectInvitationRequestForSoftware(String ticket, String requestId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"rejectInvitationRequestForSoftware", Arrays.asList(requestId)));
		convert(response);
	}

	public void cancelInvitationRequestForSoftware(String ticket, String requestId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"cancelInvitationRequestForSoftware", Arrays.asList(requestId)));
		convert(response);
	}

	/**
	 * Public reads of sent and received invites send only accountId.
	 */
	public Object getAllSentSoftwareInviteRequests(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllSentSoftwareInviteRequests", Arrays.asList(accountId)));
		return convert(response);
	}

	public Object getAllReceivedSoftwareInviteRequests(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllReceivedSoftwareInviteRequests", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * The filters map is the second argument; a null map stays a null entry.
	 */
	public Object getAllReceivedSoftwareInviteRequestsWithFilters(String ticket, String accountId,
			Map<String, Object> invitationRequestFiltersMap) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllReceivedSoftwareInviteRequestsWithFilters",
				Arrays.asList(accountId, invitationRequestFiltersMap)));
		return convert(response);
	}

	Object getAllSoftwareInvites(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllSoftwareInvites", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * Same argument as getAllSoftwareInvites under the V2 operation name; unlike the V4 process
	 * methods, this V2 uses the context-based builder.
	 */
	Object getAllSoftwareInvitesV2(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllSoftwareInvitesV2", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllInvitesForSoftware(String ticket, String accountId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllInvitesForSoftware", Arrays.asList(accountId, softwareId)));
		return convert(response);
	}

	/**
	 * accountId then softwareId, sent to the V2 operation.
	 */
	Object getAllInvitesForSoftwareV2(String ticket, String accountId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"getAllInvitesForSoftwareV2", Arrays.asList(accountId, softwareId)));
		return convert(response);
	}

	/**
	 * This form names the invite by invitationId; the V2 form below names it by softwareId and the
	 * two account ids, in that order.
	 */
	void deactivateSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"deactivateSoftwareInviteForAccount", Arrays.asList(invitationId)));
		convert(response);
	}

	/**
	 * Order is softwareId, invitedToAccountId, invitedByAccountId; the two account ids share a
	 * type, so swapping them compiles but addresses a different invite.
	 */
	void deactivateSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId,
			String invitedByAccountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"deactivateSoftwareInviteForAccountV2",
				Arrays.asList(softwareId, invitedToAccountId, invitedByAccountId)));
		convert(response);
	}

	/**
	 * Single invitationId, mirroring deactivateSoftwareInviteForAccount.
	 */
	void activateSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"activateSoftwareInviteForAccount", Arrays.asList(invitationId)));
		convert(response);
	}

	/**
	 * Same three-id order as deactivateSoftwareInviteForAccountV2.
	 */
	void activateSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId,
			String invitedByAccountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"activateSoftwareInviteForAccountV2",
				Arrays.asList(softwareId, invitedToAccountId, invitedByAccountId)));
		convert(response);
	}

	/**
	 * Deletes by invitationId; the decoded reply is discarded.
	 */
	void deleteSoftwareInviteForAccount(String ticket, String invitationId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"deleteSoftwareInviteForAccount", Arrays.asList(invitationId)));
		convert(response);
	}

	/**
	 * Same three-id order as the other V2 invite calls.
	 */
	void deleteSoftwareInviteForAccountV2(String ticket, String softwareId, String invitedToAccountId,
			String invitedByAccountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "accountInvitationService",
				"deleteSoftwareInviteForAccountV2",
				Arrays.asList(softwareId, invitedToAccountId, invitedByAccountId)));
		convert(response);
	}

	/**
	 * suspendProcessInstance, reactivateProcessInstance and unlockInstance each send only
	 * processInstanceId to processManagementService.
	 */
	void suspendProcessInstance(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"suspendProcessInstance", Arrays.asList(processInstanceId)));
		convert(response);
	}

	void reactivateProcessInstance(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"reactivateProcessInstance", Arrays.asList(processInstanceId)));
		convert(response);
	}

	void unlockInstance(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"unlockInstance", Arrays.asList(processInstanceId)));
		convert(response);
	}

	/**
	 * The For variants add userId after processInstanceId, so the lock is requested or released
	 * for that user.
	 */
	void requestInstanceLockFor(String ticket, String processInstanceId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"requestInstanceLockFor", Arrays.asList(processInstanceId, userId)));
		convert(response);
	}

	void unlockInstanceFor(String ticket, String processInstanceId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"unlockInstanceFor", Arrays.asList(processInstanceId, userId)));
		convert(response);
	}

	/**
	 * Unlike the other lock calls, returns the decoded reply.
	 */
	Object queryInstanceLock(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"queryInstanceLock", Arrays.asList(processInstanceId)));
		return convert(response);
	}

	/**
	 * accountId only, under processManagementService.
	 */
	Object getAllProcesses(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"getAllProcesses", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * accountId travels twice, as the activeAccountId form field and as the single argument.
	 */
	Object getAllProcessesV4(String ticket, String accountId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processManagementService", "getAllProcesses", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * Eight arguments, five of them booleans boxed by Arrays.asList; because the booleans are
	 * adjacent, swapping two still compiles, so their order must match what the server expects.
	 */
	void createProcessDefinition(String ticket, String processName, String parentProcessId, boolean independent,
			boolean accessibleToChild, boolean instanceLockNeeded, boolean sharedProcessInstances, boolean guestAccess,
			String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"createProcessDefinition",
				Arrays.asList(processName, parentProcessId, independent, accessibleToChild, instanceLockNeeded,
						sharedProcessInstances, guestAccess, accountId)));
		convert(response);

	}

	/**
	 * The same eight-argument list as createProcessDefinition, with account and software form
	 * fields taken from the caller.
	 */
	void createProcessDefinitionV4(String ticket, String processName, String parentProcessId, boolean independent,
			boolean accessibleToChild, boolean instanceLockNeeded, boolean sharedProcessInstances, boolean guestAccess,
			String accountId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processManagementService", "createProcessDefinition",
				Arrays.asList(processName, parentProcessId, independent, accessibleToChild, instanceLockNeeded,
						sharedProcessInstances, guestAccess, accountId)));
		convert(response);
	}

	/**
	 * Seven arguments, led by processId, with no sharedProcessInstances and no accountId.
	 */
	void updateProcessDefinition(String ticket, String processId, String processName, String parentProcessId,
			boolean independent, boolean accessibleToChild, boolean instanceLockNeeded, boolean guestAccess)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"updateProcessDefinition",
				Arrays.asList(processId, processName, parentProcessId, independent, accessibleToChild,
						instanceLockNeeded, guestAccess)));
		convert(response);
	}

	/**
	 * processId only; the decoded reply is discarded.
	 */
	void deleteProcessDefinition(String ticket, String processId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"deleteProcessDefinition", Arrays.asList(processId)));
		convert(response);
	}

	/**
	 * processId then access, the boolean boxed.
	 */
	void toggleSuperadminParticipation(String ticket, String processId, boolean access) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processManagementService",
				"toggleSuperadminParticipation", Arrays.asList(processId, access)));
		convert(response);
	}

	/**
	 * Sent to loginService with a ticket, unlike login; userName is the only argument.
	 */
	void resetPassword(String ticket, String userName) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "loginService", "resetPassword", Arrays.asList(userName)));
		convert(response);
	}

	/**
	 * Both profile reads pass null arguments and rely on the ticket alone.
	 */
	Object getLoggedInUserProfile(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "loginService", "getLoggedInUserProfile", null));
		return convert(response);
	}

	Object getLoggedInUserProfileDetails(String ticket) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "loginService", "getLoggedInUserProfileDetails", null));
		return convert(response);
	}

	/**
	 * Five arguments, the password among them inside the encoded field.
	 */
	void updateUserProfile(String ticket, String userName, String userPassword, String userPhone, String userEmail,
			String base64Thumbnail) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "loginService",
				"updateUserProfile", Arrays.asList(userName, userPassword, userPhone, userEmail, base64Thumbnail)));
		convert(response);
	}

	/**
	 * firstName then lastName; the decoded reply is returned.
	 */
	Object echoService(String ticket, String firstName, String lastName) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "loginService", "echoService",
				Arrays.asList(firstName, lastName)));
		return convert(response);
	}

	/**
	 * groupService reads take one or two ids and return the decoded reply as an Object.
	 */
	Object getClientGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "groupService", "getClientGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * accountId then userId; getSoftwareGroupsForUser below uses the same order.
	 */
	Object getClientGroupsForUser(String ticket, String accountId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getClientGroupsForUser", Arrays.asList(accountId, userId)));
		return convert(response);
	}

	Object getSoftwareGroupsForUser(String ticket, String accountId, String userId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getSoftwareGroupsForUser", Arrays.asList(accountId, userId)));
		return convert(response);
	}

	Object getAllSoftwareGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllSoftwareGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllActiveClientGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllActiveClientGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllGroupForSoftware(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllGroupForSoftware", Arrays.asList(softwareId)));
		return convert(response);
	}

	Object getAllActiveSoftwareGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllActiveSoftwareGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllActiveGroupForSoftware(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllActiveGroupForSoftware", Arrays.asList(softwareId)));
		return convert(response);
	}

	Object getAllActiveGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllActiveGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * attributeName then accountId; edit and delete below identify the attribute by attributeId.
	 */
	void createAttribute(String ticket, String attributeName, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"createAttribute", Arrays.asList(attributeName, accountId)));
		convert(response);
	}

	void editAttribute(String ticket, String attributeName, String attributeId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService", "editAttribute",
				Arrays.asList(attributeName, attributeId)));
		convert(response);
	}

	void deleteAttribute(String ticket, String attributeId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "groupService", "deleteAttribute", Arrays.asList(attributeId)));
		convert(response);
	}

	/**
	 * accountId only, as for getAllAttributesWithGroups.
	 */
	Object getAllAttributesValues(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllAttributesValues", Arrays.asList(accountId)));
		return convert(response);
	}

	Object getAllAttributesWithGroups(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllAttributesWithGroups", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * attributeValueName then attributeId; the value calls below address a value by
	 * attributeValueId.
	 */
	void createAttributeValue(String ticket, String attributeValueName, String attributeId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"createAttributeValue", Arrays.asList(attributeValueName, attributeId)));
		convert(response);
	}

	void editAttributeValue(String ticket, String attributeValueName, String attributeValueId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"editAttributeValue", Arrays.asList(attributeValueName, attributeValueId)));
		convert(response);
	}

	void deleteAttributeValue(String ticket, String attributeValueId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"deleteAttributeValue", Arrays.asList(attributeValueId)));
		convert(response);
	}

	/**
	 * Seven arguments; accessibleToChildren is boxed and the groupRoles list is one element of the
	 * arguments list.
	 */
	void createGroup(String ticket, String groupName, boolean accessibleToChildren, List<String> groupRoles,
			String accountId, String softwareId, String groupDesc, String groupType) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService", "createGroup",
				Arrays.asList(groupName, accessibleToChildren, groupRoles, accountId, softwareId, groupDesc,
						groupType)));
		convert(response);

	}

	/**
	 * Identifies the group by id and name together, followed by accountId.
	 */
	void deleteGroup(String ticket, String groupId, String groupName, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService", "deleteGroup",
				Arrays.asList(groupId, groupName, accountId)));
		convert(response);
	}

	Object getRoleAttributesForGroup(String ticket, String groupId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getRoleAttributesForGroup", Arrays.asList(groupId)));
		return convert(response);
	}

	/**
	 * The groupIds list is one argument, not spread across the list.
	 */
	Object getRoleAttributesForMultipleGroups(String ticket, List<String> groupIds) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getRoleAttributesForMultipleGroups", Arrays.asList(groupIds)));
		return convert(response);
	}

	/**
	 * Five arguments; unlike createGroup there is no accountId, softwareId or groupType.
	 */
	void editGroup(String ticket, String groupId, String groupName, boolean accessibleToChildren,
			List<String> groupRoles, String groupDesc) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService", "editGroup",
				Arrays.asList(groupId, groupName, accessibleToChildren, groupRoles, groupDesc)));
		convert(response);
	}

	/**
	 * groupId only; the decoded reply is returned as an Object.
	 */
	Object getSoftwareIdForGroup(String ticket, String groupId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getSoftwareIdForGroup", Arrays.asList(groupId)));
		return convert(response);
	}

	/**
	 * deactivateGroup and activateGroup send only groupId.
	 */
	void deactivateGroup(String ticket, String groupId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"deactivateGroup", Arrays.asList(groupId)));
		convert(response);
	}

	void activateGroup(String ticket, String groupId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "groupService", "activateGroup", Arrays.asList(groupId)));
		convert(response);
	}

	/**
	 * groupId then accountId.
	 */
	Object getAllUsersForGroupMembership(String ticket, String groupId, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getAllUsersForGroupMembership", Arrays.asList(groupId, accountId)));
		return convert(response);
	}

	/**
	 * userIds is the whole membership list, sent as one argument between groupId and accountId.
	 */
	void saveMembershipData(String ticket, String groupId, List<String> userIds, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"saveMembershipData", Arrays.asList(groupId, userIds, accountId)));
		convert(response);
	}

	/**
	 * accountId only.
	 */
	Object getClientAdminUsersByAccountId(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getClientAdminUsersByAccountId", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * accountId then groupId, the reverse of getAllUsersForGroupMembership.
	 */
	Object getUsersInGroupByAccountId(String ticket, String accountId, String groupId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "groupService",
				"getUsersInGroupByAccountId", Arrays.asList(accountId, groupId)));
		return convert(response);
	}

	/**
	 * userService listing for one accountId.
	 */
	Object getAllUsers(String ticket, String accountId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "userService", "getAllUsers", Arrays.asList(accountId)));
		return convert(response);
	}

	/**
	 * Eight arguments; there is no userLogin or userType, unlike createUser, and chargeable is
	 * boxed.
	 */
	void editUser(String ticket, String userId, String userName, String userPassword, String userPhone,
			String userEmail, String base64Thumbnail, boolean chargeable, Map<String, List<String>> userMembership)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "userService", "editUser",
				Arrays.asList(userId, userName, userPassword, userPhone, userEmail, base64Thumbnail, chargeable,
						userMembership)));
		convert(response);

	}

	/**
	 * userId only; getUserRoleMembership below has the same shape.
	 */
	Object getUserGroupMembership(String ticket, String userId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "userService", "getUserGroupMembership", Arrays.asList(userId)));
		return convert(response);
	}

	Object getUserRoleMembership(String ticket, String userId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "userService", "getUserRoleMembership", Arrays.asList(userId)));
		return convert(response);
	}

	/**
	 * deactivateUser and activateUser send only userId and discard the decoded reply.
	 */
	void deactivateUser(String ticket, String userId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "userService", "deactivateUser", Arrays.asList(userId)));
		convert(response);
	}

	void activateUser(String ticket, String userId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "userService", "activateUser", Arrays.asList(userId)));
		convert(response);
	}

	/**
	 * Declared void, so the decoded reply is discarded, unlike startProcess, which returns it.
	 */
	void startProcessAsGuest(String ticket, String processId, Map<String, Object> data,
			String processInstanceIdentifierFields) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"startProcessAsGuest", Arrays.asList(processId, data, processInstanceIdentifierFields)));
		convert(response);
	}

	/**
	 * Four arguments with transitionName second, the same as the non-guest transition call.
	 */
	void startProcessWithSpecificTransitionAsGuest(String ticket, String processId, String transitionName,
			Map<String, Object> data, String processInstanceIdentifierFields) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"startProcessWithSpecificTransitionAsGuest",
				Arrays.asList(processId, transitionName, data, processInstanceIdentifierFields)));
		convert(response);
	}

	/**
	 * Returns nothing, while signalWaitState returns the decoded reply.
	 */
	void signalWaitStateWithTransition(String ticket, String executionId, String transitionName,
			Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"signalWaitStateWithTransition", Arrays.asList(executionId, transitionName, data)));
		convert(response);
	}

	/**
	 * V4 form with explicit accountId and a null softwareId; the argument list is unchanged.
	 */
	void signalWaitStateWithTransitionV4(String ticket, String accountId, String executionId, String transitionName,
			Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "signalWaitStateWithTransition",
				Arrays.asList(executionId, transitionName, data)));
		convert(response);
	}

	/**
	 * processInstanceId only; getHistoryForTransition adds transitionName after it.
	 */
	Object getHistory(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getHistory", Arrays.asList(processInstanceId)));
		return convert(response);
	}

	Object getHistoryForTransition(String ticket, String processInstanceId, String transitionName) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getHistoryForTransition", Arrays.asList(processInstanceId, transitionName)));
		return convert(response);
	}

	/**
	 * Six arguments; lists, the where clause and the dates may each be null and stay in position.
	 */
	Object getHistoryV2(String ticket, List<String> processInstanceIds, List<String> projections,
			List<String> transitionNames, String mongoWhereClause, Date fromDate, Date toDate) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getHistoryV2", Arrays.asList(processInstanceIds, projections, transitionNames, mongoWhereClause,
						fromDate, toDate)));
		return convert(response);
	}

	/**
	 * Sends server operation getHistoryV2 with the same six arguments, account from the caller and
	 * softwareId null.
	 */
	Object getHistoryV4(String ticket, String accountId, List<String> processInstanceIds, List<String> projections,
			List<String> transitionNames, String mongoWhereClause, Date fromDate, Date toDate) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "getHistoryV2", Arrays.asList(processInstanceIds, projections, transitionNames,
						mongoWhereClause, fromDate, toDate)));
		return convert(response);
	}

	void deleteProcessInstance(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"deleteProcessInstance", Arrays.asList(processInstanceId)));
		convert(response);
	}

	/**
	 * processName then accountId; the decoded reply is returned.
	 */
	Object mapProcessName(String ticket, String processName, String accountId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"mapProcessName", Arrays.asList(processName, accountId)));
		return convert(response);
	}

	/**
	 * accountId travels both as a form field and as the second argument, with softwareId only as a
	 * form field.
	 */
	Object mapProcessNameV4(String ticket, String processName, String accountId, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, softwareId,
				"processRuntimeService", "mapProcessName", Arrays.asList(processName, accountId)));
		return convert(response);
	}

	/**
	 * Three arguments, ending with the data map.
	 */
	void saveData(String ticket, String taskId, String processInstanceTag, Map<String, Object> data) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"saveData", Arrays.asList(taskId, processInstanceTag, data)));
		convert(response);
	}

	/**
	 * Same three arguments as saveData with explicit accountId and null softwareId.
	 */
	void saveDataV4(String ticket, String accountId, String taskId, String processInstanceTag, Map<String, Object> data)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParametersV2(ticket, accountId, null,
				"processRuntimeService", "saveData", Arrays.asList(taskId, processInstanceTag, data)));
		convert(response);
	}

	/**
	 * Job reads send one id each and return the decoded reply.
	 */
	Object getJobs(String ticket, String processInstanceId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getJobs", Arrays.asList(processInstanceId)));
		return convert(response);
	}

	Object getJobExecutions(String ticket, String jobId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getJobExecutions", Arrays.asList(jobId)));
		return convert(response);
	}

	/**
	 * processInstanceId then jobId.
	 */
	void cancelJob(String ticket, String processInstanceId, String jobId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"cancelJob", Arrays.asList(processInstanceId, jobId)));
		convert(response);
	}

	Object getJobExecutionLogs(String ticket, String jobExecutionId) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "processRuntimeService",
				"getJobExecutionLogs", Arrays.asList(jobExecutionId)));
		return convert(response);
	}

	// Role Service
	void createRole(String ticket, String roleName, String softwareId, String roleDesc) throws Exception {
		// roleName, softwareId, roleDesc in that order.
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService", "createRole",
				Arrays.asList(roleName, softwareId, roleDesc)));
		convert(response);
	}

	/**
	 * roleId first, then the new name and description.
	 */
	void editRole(String ticket, String roleId, String roleName, String roleDesc) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService", "editRole",
				Arrays.asList(roleId, roleName, roleDesc)));
		convert(response);
	}

	/**
	 * roleId then the groupIds list as one argument.
	 */
	void createRoleGroupAssociation(String ticket, String roleId, List<String> groupIds) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService",
				"createRoleGroupAsscoiation", Arrays.asList(roleId, groupIds)));
		convert(response);
	}

	/**
	 * Four arguments; userIds is one list element.
	 */
	void saveMembershipForUsers(String ticket, String roleId, List<String> userIds, String softwareId, String accountId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService",
				"saveMembershipForUsers", Arrays.asList(roleId, userIds, softwareId, accountId)));
		convert(response);
	}

	/**
	 * The role reads from here on cast the reply unchecked to a list of maps, so wrong element
	 * types only show when read.
	 */
	List<Map<String, Object>> getAllUsersForRoleMembership(String ticket, String roleId, String accountId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService",
				"getAllUsersForRoleMembership", Arrays.asList(roleId, accountId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * The softwareIds list is a single argument.
	 */
	List<Map<String, Object>> getAllRoleForSoftwares(String ticket, List<String> softwareIds) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService",
				"getAllRoleForSoftwares", Arrays.asList(softwareIds)));
		return (List<Map<String, Object>>) convert(response);
	}

	List<Map<String, Object>> getAllRole(String ticket, String softwareId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "roleService", "getAllRole", Arrays.asList(softwareId)));
		return (List<Map<String, Object>>) convert(response);
	}

	List<Map<String, Object>> getGroupForRole(String ticket, String roleId) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "roleService", "getGroupForRole", Arrays.asList(roleId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * The roleIds list is a single argument.
	 */
	List<Map<String, Object>> getAllGroupForRoles(String ticket, List<String> roleIds) throws Exception {
		InputStream response = executeHttpRequest(
				buildStandardServiceParameters(ticket, "roleService", "getAllGroupForRoles", Arrays.asList(roleIds)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * userId then accountId; the reply is cast unchecked like the other role reads.
	 */
	List<Map<String, Object>> getUserBillingActoinsDetails(String ticket, String userId, String accountId)
			throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "roleService",
				"getUserBillingActoinsDetails", Arrays.asList(userId, accountId)));
		return (List<Map<String, Object>>) convert(response);
	}

	/**
	 * probeId and a date range sent to probeManagementService; the decoded reply is returned
	 * uncast.
	 */
	Object getLogHistory1(String ticket, String probeId, Date from, Date to) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getLogHistory1",Arrays.asList(probeId, from, to)));
		return convert(response);
	}
	
	/**
	 * Adds instructionId between probeId and the dates, four arguments in all.
	 */
	Object getLogHistory2(String ticket, String probeId,String instructionId, Date from, Date to) throws Exception {
		InputStream response = executeHttpRequest(buildStandardServiceParameters(ticket, "probeManagementService",
				"getLogHistory2",Arrays.asList(probeId,instructionId, from, to)));
		return convert(response);
	}

}
