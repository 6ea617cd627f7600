/*
 * Kind of an MMSAttachment: TEXT for text, the rest for files.
 */
package com.pelvemex.service.its.common.content.mms;

public enum MMSAttachmentType {
	IMAGE,TEXT,AUDIO,VIDEO,SMIL
}
