/*
 * Describes one part of an MMS message: either a text block with font color and size, or a file
 * path tagged as image, audio, video or SMIL. Instances come from the static get* factories, which
 * route to one of two private constructors and set a 60-second display duration, and are then read
 * back through the getters. The public no-arg constructor leaves every field at its default.
 */
package com.pelvemex.service.its.common.content.mms;

import com.pelvemex.service.its.common.content.MMS;

import java.awt.Color;
import java.io.Serializable;

public class MMSAttachment implements Serializable {

	private static final long serialVersionUID = 981883428872422022L;

	/**
	 * Font size codes stored as fontSize of text attachments. These fields are not final, so
	 * reassigning one changes what later getText(String) calls use.
	 */
	public static int TEXT_SIZE_SMALL = 1;
	public static int TEXT_SIZE_MEDIUM = 2;
	public static int TEXT_SIZE_LARGE = 3;
	
	private String fileName;
	private MMSAttachmentType type;
	private int displayDurationInSeconds;
	private String text;
	/**
	 * Kept as a string, not a Color; it is set only by the text constructor and stays null for
	 * file attachments.
	 */
	private String fontColor;
	private int fontSize;
	
	public MMSAttachment() {}
	
	/**
	 * File attachment: text and fontColor stay null and fontSize stays 0.
	 */
	private MMSAttachment(String fileName, int displayDurationInSeconds,MMSAttachmentType type) {
		this.fileName = fileName;
		this.displayDurationInSeconds = displayDurationInSeconds;
		this.type = type;
	}

	/**
	 * Text attachment: type is fixed to TEXT, fileName stays null, and the color is converted once
	 * through MMS.getHTMLHEXString.
	 */
	private MMSAttachment(String text, Color fontColor, int displayDurationInSeconds, int fontSize) {
		this.text = text;
		this.fontColor = MMS.getHTMLHEXString(fontColor);
		this.displayDurationInSeconds = displayDurationInSeconds;
		this.type = MMSAttachmentType.TEXT;
		this.fontSize = fontSize;
	}

	public static MMSAttachment getText(String content){
		// Defaults are black text at TEXT_SIZE_MEDIUM, shown for 60 seconds.
		return new MMSAttachment(content, Color.BLACK, 60, TEXT_SIZE_MEDIUM);
	}
	
	public static MMSAttachment getText(String content,Color color, int size){
		return new MMSAttachment(content, color, 60, size);
	}
	
	/**
	 * The path is stored as given, without any check that the file exists.
	 */
	public static MMSAttachment getImage(String absoluteFilename){
		return new MMSAttachment(absoluteFilename, 60,MMSAttachmentType.IMAGE);
	}
	
	public static MMSAttachment getAudio(String absoluteFilename){
		return new MMSAttachment(absoluteFilename, 60,MMSAttachmentType.AUDIO);
	}
	
	public static MMSAttachment getVideo(String absoluteFilename){
		return new MMSAttachment(absoluteFilename, 60,MMSAttachmentType.VIDEO);
	}
	
	public static MMSAttachment getSmil(String absoluteFilename){
		return new MMSAttachment(absoluteFilename, 60,MMSAttachmentType.SMIL);
	}

	public String getFileName() {
		return fileName;
	}

	public int getDisplayDurationInSeconds() {
		return displayDurationInSeconds;
	}

	public MMSAttachmentType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getFontColor() {
		return fontColor;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "MMSAttachment{" +
				"fileName='" + fileName + '\'' +
				", type=" + type +
				", displayDurationInSeconds=" + displayDurationInSeconds +
				", text='" + text + '\'' +
				", fontColor='" + fontColor + '\'' +
				", fontSize=" + fontSize +
				'}';
	}

	public int getFontSize() {
		return fontSize;
	}
}
