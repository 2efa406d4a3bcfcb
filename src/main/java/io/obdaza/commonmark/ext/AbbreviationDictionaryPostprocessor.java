/*
 * Turns abbreviation definitions written as "*[abbr]: description" into markup. A first visitor
 * walks the parsed tree, and each text node outside links that matches the definition pattern is
 * removed and handed to a second visitor. That visitor splits later plain occurrences of the
 * abbreviation into Abbreviation nodes carrying the description.
 */
package io.obdaza.commonmark.ext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Document;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.PostProcessor;

public class AbbreviationDictionaryPostprocessor implements PostProcessor {

	/**
	 * Group 1 takes the bracketed abbreviation and group 2 the rest of the line, so "*[HTML]:
	 * HyperText Markup" gives "HTML" and " HyperText Markup" before trimming; the dot does not
	 * cross a newline.
	 */
	private static String regexAbbr = "\\*\\[(.*)\\]:(.*)";
	private static Pattern pattern = Pattern.compile(regexAbbr);

	@Override
	public Node process(Node node) {
		AbbreviationDictionaryVisitor visitor = new AbbreviationDictionaryVisitor();
		node.accept(visitor);
		return node;
	}


	private class AbbreviationDictionaryVisitor extends AbstractVisitor {

		/**
		 * Link nesting depth; text is only handled while it is zero.
		 */
		int inLink = 0;

		@Override
		public void visit(Link link) {
			inLink++;
			super.visit(link);
			inLink--;
		}

		@Override
		public void visit(Text text) {
			if (inLink == 0)
				handle(text);
		}
	}

	private class AbbreviationReplacerVisitor extends AbstractVisitor {

		private String abbr;
		private String descr;

		int inLink = 0;

		public AbbreviationReplacerVisitor(String abbr, String descr) {
			this.abbr = abbr;
			this.descr = descr;
		}

		@Override
		public void visit(Link link) {
			inLink++;
			super.visit(link);
			inLink--;
		}

		@Override
		public void visit(Text text) {
			if (inLink != 0)
				return;
			String literal = text.getLiteral();
			// A definition not read yet is left whole, so its description is not cut.
			if (literal.contains(abbr) && !pattern.matcher(literal).find()) {
				//Handle the case of multiple occurences within one text node
				while (true) {
					// For abbr "HTML" and literal "a HTML b", index 2 inserts Text("a ") and the
					// Abbreviation, leaving " b"; the next search finds nothing and the loop ends.
					int index = literal.indexOf(abbr);
					// An empty abbreviation would match at index 0 with no progress, so it ends
					// the loop at once.
					if (index >= 0 && !abbr.isEmpty()) {
						Abbreviation abbreviation = new Abbreviation(descr);
						abbreviation.appendChild(new Text(abbr));
						if (index > 0) {
							String value = literal.substring(0, index);
							text.insertBefore(new Text(value));
						}

						text.insertBefore(abbreviation);
						literal = literal.substring(index + abbr.length());
					} else {
						break;
					}
				}

				// The remainder, possibly empty, takes the original node's place before it is
				// unlinked.
				text.insertBefore(new Text(literal));
				text.unlink(); //delete text piece
			}
		}
	}

	private void handle(Text text) {
		String literal = text.getLiteral();
		Matcher matcher = pattern.matcher(literal);
		if (matcher.find()) {
			String abbr = matcher.group(1).trim(); // "HTML"
			String descr = matcher.group(2).trim(); //The HyperText Markup language

			//Delete from document
			Document document = document(text);
			// The root is looked up while the node is still attached, since document() needs a
			// parent path up to the Document.
			text.unlink();

			//Replace occurrence in textnodes
			AbbreviationReplacerVisitor abbreviationReplacerVisitor = new AbbreviationReplacerVisitor(abbr, descr);
			document.accept(abbreviationReplacerVisitor);

		}
	}

	/**
	 * Climbs parents to the root; a detached node would reach a null parent and fail.
	 */
	private Document document(Node node) {
		Node parent = node;
		while (!(parent instanceof Document)) {
			parent = parent.getParent();
		}
		return (Document) parent;
	}
}
