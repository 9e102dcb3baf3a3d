/*
 * Turns an exception into a message string for the user. getErrorMessage checks causes in a fixed
 * order: null, no network, connection failures, HTTP status, then ServiceException. Anything else
 * is reported silently through ACRA and gets the generic message. getServiceErrorMessage prefers
 * the exception's message and otherwise uses its error code.
 */
package unnamed;

import android.content.Context;

import com.eltevia.tappplace.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.acra.ACRA;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

public class ExceptionMessages {
	
	public static String getErrorMessage(Context context, Exception ex) {
		String messageFromServer = "";
		if (ex == null) {
			messageFromServer = context.getString(R.string.exception_message_unknow);
		} else if (!NetworkUtils.isAnyNetworkConnected(context)) {
			messageFromServer = context.getString(R.string.exception_message_internet_connect);
		} else if (ex instanceof UnknownHostException) { 
			messageFromServer = context.getString(R.string.exception_message_network_connect); 
		} else if (ex instanceof ConnectException) { 
			messageFromServer = context.getString(R.string.exception_message_network_connect);
		} else if (ex instanceof SocketTimeoutException) { 
			messageFromServer = context.getString(R.string.exception_message_network_connect); 
		} else if (ex instanceof HttpResponseException) { 
			HttpResponseException httpResponseException = (HttpResponseException) ex;
			int statusCode = httpResponseException.getStatusCode();
			// Statuses 500 through 599 get the generic server message, so 503 matches. A 404
			// instead shows the exception's own message with formatting stripped.
			if(HttpStatus.SC_INTERNAL_SERVER_ERROR <= statusCode 
					&& statusCode < 600){
				messageFromServer = context.getString(R.string.exception_message_server_connect);
			} else {
				messageFromServer = StringUtils.stripFormatting(ex.getMessage());	
			}
		} else if (ex instanceof ServiceException) { 
			ServiceException serviceException = (ServiceException) ex;
			messageFromServer = getServiceErrorMessage(context, serviceException);			
		} else {
			// Errors from the reporter are ignored, so a failing report does not prevent the
			// fallback message.
			try { ACRA.getErrorReporter().handleSilentException(ex); } catch (Exception e) { // do nothing
			}
			messageFromServer = context.getString(R.string.exception_message_unknow); 
		}
		
		return messageFromServer;
	}
	
	public static String getServiceErrorMessage(Context context, ServiceException serviceException) {
		
		String messageFromServer = "";
		if (serviceException == null) {
			messageFromServer = context.getString(R.string.exception_message_unknow);
			
		} else {
			// The error code is the default, and a non-null message from the exception replaces
			// it.
			messageFromServer= serviceException.getErrorCode();
			String serviceMessage = serviceException.getMessage();
			if(serviceMessage != null) {
				messageFromServer = StringUtils.stripFormatting(serviceMessage);
			} else if (messageFromServer == null) {
				messageFromServer = StringUtils.stripFormatting(serviceMessage);
			}
		}
			
		return messageFromServer;
	}

}
