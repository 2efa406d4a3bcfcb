/*
 * Reads the Markdown file named by the first argument as UTF-8 and parses it with the abbreviation
 * extension. It then prints the rendered HTML to standard output.
 */
package io.obdaza.commonmark.ext;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.html.HtmlRenderer;
import org.commonmark.parser.Parser;

/**
 * Prints the HTML of the Markdown file named on the command line, with abbreviations.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		List<Extension> extensions = Collections.singletonList(AbbreviationExtension.create());
		Parser parser = Parser.builder().extensions(extensions).build();
		HtmlRenderer renderer = HtmlRenderer.builder().extensions(extensions).build();
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException; the whole file is read
		// into memory before parsing.
		String markdown = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		System.out.print(renderer.render(parser.parse(markdown)));
	}
}
