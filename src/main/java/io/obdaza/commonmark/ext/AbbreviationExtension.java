/*
 * Registers abbreviation support with both commonmark builders. The parser gets the postprocessor
 * that builds Abbreviation nodes, and the HTML renderer gets a factory making a renderer for them
 * in each rendering context. Both must be added for the nodes to come out as abbr tags.
 */
package io.obdaza.commonmark.ext;

import org.commonmark.Extension;
import org.commonmark.html.HtmlRenderer;
import org.commonmark.html.renderer.NodeRenderer;
import org.commonmark.html.renderer.NodeRendererContext;
import org.commonmark.html.renderer.NodeRendererFactory;
import org.commonmark.parser.Parser;
import org.jetbrains.annotations.Contract;

public class AbbreviationExtension implements Parser.ParserExtension, HtmlRenderer.HtmlRendererExtension {

	/**
	 * The contract declares that create() never returns null.
	 */
	@Contract(" -> !null")
	public static Extension create() {
		return new AbbreviationExtension();
	}

	@Override
	public void extend(HtmlRenderer.Builder htmlRendererBuilder) {
		htmlRendererBuilder.nodeRendererFactory(new NodeRendererFactory() {
			@Override
			public NodeRenderer create(NodeRendererContext nodeRendererContext) {
				return new AbbreviationNodeRenderer(nodeRendererContext);
			}
		});
	}

	@Override
	public void extend(Parser.Builder parserBuilder) {
		parserBuilder.postProcessor(new AbbreviationDictionaryPostprocessor());
	}
}
