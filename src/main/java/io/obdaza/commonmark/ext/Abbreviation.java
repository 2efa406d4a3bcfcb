package io.obdaza.commonmark.ext;

import org.commonmark.node.CustomNode;

/**
 * An inline node for one occurrence of an abbreviation; the abbreviation's text is its child.
 */
public class Abbreviation extends CustomNode {

	private final String descr;

	public Abbreviation(String descr) {
		this.descr = descr;
	}

	public String getDescr() {
		return descr;
	}
}
