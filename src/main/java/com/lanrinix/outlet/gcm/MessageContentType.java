/*
 * Kinds of message content, converted to and from strings by GCMUtilities.
 */
package com.lanrinix.outlet.gcm;

public enum MessageContentType {
	
	GENERIC_MESSAGE,
	PROMOTION,
	SERVICE,
	EVENT,
	NEWS,
	BILL
}
