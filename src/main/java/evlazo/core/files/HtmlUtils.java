/*
 * Wraps jsoup selection so that a selector matching nothing throws SiteParseException carrying the
 * selector, instead of giving back an empty result. selectFirst, getAttr and the text helpers all
 * build on selectAll, so every lookup fails in that one way. Text is HTML-unescaped with
 * commons-lang after jsoup extracts it.
 */
package evlazo.core.files;

import evlazo.core.SiteParseException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {
	public static String getAttr(Document d, String selector, String attribute) throws SiteParseException {
		Element el = selectFirst(d, selector);
		String value = el.attr(attribute);
		if (value == null) {
			throw new SiteParseException(attribute);
		}
		return value;
	}
	
	public static String text(Element el) {
		// The text jsoup returns is passed through unescapeHtml4, so entity text still present,
		// such as "&amp;amp;", comes out as "&amp;".
		return StringEscapeUtils.unescapeHtml4(el.text());
	}
	
	public static String getAttr(Element el, String selector, String attribute) throws SiteParseException {
		Element lel = selectFirst(el, selector);
		String value = lel.attr(attribute);
		if (value == null) {
			throw new SiteParseException(attribute);
		}
		return value;
	}
	
	public static String text(Elements el) {
		// Elements.text() joins the text of all matched elements with spaces before unescaping.
		return StringEscapeUtils.unescapeHtml4(el.text());
	}
	
	public static Elements selectAll(Document d, String selector) throws SiteParseException {
		Elements el = d.select(selector);
		if (el == null || el.isEmpty()) {
			throw new SiteParseException(selector);
		}
		return el;
	}

	public static Elements selectAll(Element lel, String selector) throws SiteParseException {
		Elements el = lel.select(selector);
		if (el == null || el.isEmpty()) {
			throw new SiteParseException(selector);
		}
		return el;
	}

	public static Element selectFirst(Document d, String selector) throws SiteParseException {
		// selectAll has already thrown on an empty match, so first() here always has an element to
		// return.
		return selectAll(d, selector).first();
	}

	public static Element selectFirst(Element lel, String selector) throws SiteParseException {
		return selectAll(lel, selector).first();
	}

	public static String getAttribute(Element el, String attr) throws SiteParseException {
		String result = el.attr(attr);
		if (result == null) {
			throw new SiteParseException(attr);
		}
		return result;
	}

	public static String selectText(Element el, String selector) throws SiteParseException {
		// Takes the combined text of every element matching the selector, unlike selectFirstText,
		// which uses only the first.
		return text(selectAll(el, selector));
	}

	public static String selectFirstText(Element el, String selector) throws SiteParseException {
		return text(selectFirst(el, selector));
	}
}
