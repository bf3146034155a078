/*
 * Serializable holder for one review: author, title, content, level, car and car-type ids and
 * names, counts, update time and url, all Strings, so the whole object can go into an Intent extra
 * or a Bundle. Only author, content, level, title and updated can be read back; the rest have
 * setters only.
 */
package com.drarono.autoknow.model;

import java.io.Serializable;

/**
 * One owner review (koubei) of a car; level is the numeric rating.
 */
public class CommentModel implements Serializable {

	/**
	 * Fixed, so adding compatible fields does not by itself break reading older serialised copies.
	 */
	private static final long serialVersionUID = 1L;

	private String author;
	private String carid;
	private String carname;
	private String cartypeid;
	private String cartypename;
	private String content;
	private String id;
	/**
	 * Kept as text; getLevel returns it unparsed.
	 */
	private String level;
	private String postsum;
	private String tag;
	private String title;
	private String updated;
	private String url;
	private String viewsum;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setCartypeid(String cartypeid) {
		this.cartypeid = cartypeid;
	}

	public void setCartypename(String cartypename) {
		this.cartypename = cartypename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setPostsum(String postsum) {
		this.postsum = postsum;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewsum(String viewsum) {
		this.viewsum = viewsum;
	}
}
