/*
 * Converts between MessageContentType values and their payload strings, so that each known string
 * maps to one constant and back again.
 */
package com.lanrinix.outlet.gcm;

public class GCMUtilities {

	public static MessageContentType StringToMessageContentType(String contentType)
	{
		
		// A null argument throws NullPointerException here, and any unrecognised string falls back
		// to GENERIC_MESSAGE. For example "bill" gives BILL, while "foo" gives GENERIC_MESSAGE,
		// which converts back to "text".
		if(contentType.equals("text"))
			return MessageContentType.GENERIC_MESSAGE;
		else if(contentType.equals("promotion"))
			return MessageContentType.PROMOTION;
		else if(contentType.equals("service"))
			return MessageContentType.SERVICE;
		else if(contentType.equals("event"))
			return MessageContentType.EVENT;
		else if(contentType.equals("news"))
			return MessageContentType.NEWS;
		else if(contentType.equals("bill"))
			return MessageContentType.BILL;
			
		else
			return MessageContentType.GENERIC_MESSAGE;
	}
	

	public static String MessageContentTypeToString(MessageContentType contentType)
	{
		
		// Switching on a null value throws NullPointerException.
		switch (contentType) {
		case GENERIC_MESSAGE:
			return "text";
		case PROMOTION:
			return "promotion";
		case SERVICE:
			return "service";
		case EVENT:
			return "event";
		case NEWS:
			return "news";
		case BILL:
			return "bill";

		default:
			return "text";
		}
		
	}
}
