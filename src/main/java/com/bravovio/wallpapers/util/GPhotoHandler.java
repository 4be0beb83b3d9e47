/*
 * Builds a list of GPhoto objects from the SAX events of an Atom feed. An entry start opens a new
 * photo stamped with the constructor's album id. A title inside that entry buffers character data
 * until the title ends. A content element gives the URL from its src attribute, and the entry end
 * appends the photo. current and text are the parse state shared by the three callbacks. getPhotos
 * returns the live list, so it is complete only after parsing ends.
 */
package com.bravovio.wallpapers.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a Picasa Atom feed: one GPhoto per entry, its title as the name and its content src as
 * the photo URL, all under the album id given to the constructor.
 */
public class GPhotoHandler extends DefaultHandler {
	private final String albumID;
	private final ArrayList<GPhoto> photos = new ArrayList<GPhoto>();
	/**
	 * Non-null only between an entry's start and end tags, so the feed's own title, which comes
	 * before any entry, is skipped.
	 */
	private GPhoto current;
	/**
	 * Non-null only inside an entry's title. SAX may split one text node over several characters
	 * calls, so the pieces are appended.
	 */
	private StringBuilder text;

	public GPhotoHandler(String albumID) {
		this.albumID = albumID;
	}

	public ArrayList<GPhoto> getPhotos() {
		return photos;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("entry".equals(qName)) {
			current = new GPhoto();
			current.albumID = albumID;
		} else if (current != null && "title".equals(qName)) {
			text = new StringBuilder();
		} else if (current != null && "content".equals(qName)) {
			// An entry without a content element keeps a null iconPhotoURL.
			current.iconPhotoURL = attributes.getValue("src");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("title".equals(qName) && text != null) {
			current.photoName = text.toString().trim();
			text = null;
		} else if ("entry".equals(qName)) {
			photos.add(current);
			current = null;
		}
	}
}
