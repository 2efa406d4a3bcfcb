/*
 * Each test parses Markdown with the abbreviation extension, renders it with the same extension
 * list and compares the whole HTML string. The expected output shows that definition lines are
 * dropped from their paragraph, leaving it empty or holding only the line break between two
 * definitions. Each later occurrence of a defined word becomes an abbr element titled with its
 * description.
 */
package io.obdaza.commonmark.ext;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.commonmark.Extension;
import org.commonmark.html.AttributeProvider;
import org.commonmark.html.HtmlRenderer;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.junit.Test;

public class AbbreviationExtensionTest {

	private static final List<Extension> EXTENSIONS = Collections.singletonList(AbbreviationExtension.create());

	/**
	 * Takes a builder so a test can add its own attribute provider before the extensions are set
	 * and the renderer is built.
	 */
	private static String render(String markdown, HtmlRenderer.Builder rendererBuilder) {
		Node document = Parser.builder().extensions(EXTENSIONS).build().parse(markdown);
		return rendererBuilder.extensions(EXTENSIONS).build().render(document);
	}

	private static String render(String markdown) {
		return render(markdown, HtmlRenderer.builder());
	}

	@Test
	public void definitionsAreRemovedAndEveryOccurrenceIsWrapped() {
		String html = render("*[HTML]: Hyper Text Markup Language\n*[W3C]: World Wide Web Consortium\n\n"
				+ "HTML by the W3C, HTML in *HTML*.");
		assertEquals("<p>\n</p>\n<p><abbr title=\"Hyper Text Markup Language\">HTML</abbr> by the "
				+ "<abbr title=\"World Wide Web Consortium\">W3C</abbr>, "
				+ "<abbr title=\"Hyper Text Markup Language\">HTML</abbr> in "
				+ "<em><abbr title=\"Hyper Text Markup Language\">HTML</abbr></em>.</p>\n", html);
	}

	@Test
	public void textUnderLinksIsNeitherDefinitionNorReplaced() {
		// Inside link text, a definition is kept as text and a defined word stays plain. The bare
		// CSS stays plain because its only definition sat inside a link.
		String html = render("[*[CSS]: Style](u)\n\n*[HTML]: Markup\n\n[HTML *HTML*](u) CSS");
		assertEquals("<p><a href=\"u\">*[CSS]: Style</a></p>\n<p></p>\n"
				+ "<p><a href=\"u\">HTML <em>HTML</em></a> CSS</p>\n", html);
	}

	@Test
	public void descriptionHoldingAnEarlierAbbreviationIsKeptWhole() {
		// The CSS title keeps HTML as plain text, so the test expects a description not to be
		// searched for abbreviations.
		assertEquals("<p>\n</p>\n<p><abbr title=\"Styles for HTML\">CSS</abbr></p>\n",
				render("*[HTML]: Markup\n*[CSS]: Styles for HTML\n\nCSS"));
	}

	/**
	 * The timeout fails the test if rendering takes longer than five seconds.
	 */
	@Test(timeout = 5000)
	public void emptyDefinitionLeavesTextAsItWas() {
		assertEquals("<p></p>\n<p>plain text</p>\n", render("*[]: x\n\nplain text"));
	}

	@Test
	public void titleIsEscapedAndExtendedByAttributeProviders() {
		HtmlRenderer.Builder builder = HtmlRenderer.builder().attributeProvider(new AttributeProvider() {
			@Override
			public void setAttributes(Node node, Map<String, String> attributes) {
				if (node instanceof Abbreviation)
					attributes.put("class", "abbr");
			}
		});
		// The description and the abbreviation both hold quotes or ampersands, which the expected
		// HTML escapes; the provider's class attribute follows the title.
		String html = render("*[A&B]: \"Quoted\" & more\n\nA&B", builder);
		assertEquals("<p></p>\n<p><abbr title=\"&quot;Quoted&quot; &amp; more\" class=\"abbr\">A&amp;B</abbr></p>\n", html);
	}
}
