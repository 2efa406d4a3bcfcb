/*
 * Writes each Abbreviation node as an abbr element whose title is the node's description, with its
 * children rendered between the tags through the shared context.
 */
package io.obdaza.commonmark.ext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.commonmark.html.HtmlWriter;
import org.commonmark.html.renderer.NodeRenderer;
import org.commonmark.html.renderer.NodeRendererContext;
import org.commonmark.node.Node;

public class AbbreviationNodeRenderer implements NodeRenderer {

	private final HtmlWriter htmlWriter;
	private final NodeRendererContext context;

	public AbbreviationNodeRenderer(NodeRendererContext context) {
		this.htmlWriter = context.getHtmlWriter();
		this.context = context;
	}

	@Override
	public Set<Class<? extends Node>> getNodeTypes() {
		// Only Abbreviation nodes are claimed, so the renderer is called for nothing else.
		return new HashSet<>(Arrays.asList(Abbreviation.class));
	}

	@Override
	public void render(Node node) {
		Abbreviation abbr = (Abbreviation)node;
		// extendAttributes lets registered attribute providers add to or change the title map
		// before the tag is written.
		htmlWriter.tag("abbr", context.extendAttributes(node, Collections.singletonMap("title",abbr.getDescr())));
		renderChildren(node);
		htmlWriter.tag("/abbr");
	}

	private void renderChildren(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null) {
			// The next sibling is read before rendering, so the walk keeps its place even if
			// rendering a child changes its links.
			Node next = node.getNext();
			context.render(node);
			node = next;
		}
	}
}
