/*
 * Reads a UTF-8 byte stream as XML and builds a tree of TreeNode objects under a type-0 root.
 * Reading works with a one-character lookahead in current: each reader starts on its first
 * character, and most stop on a closing '>' or ';' that the caller steps past. parseReader loops
 * over markup and text, while attachNode and nodeStack track the open element. closingTagName
 * carries an end tag or self-closing tag to closeCurrentTag, and end of input arrives as the
 * shared endOfDocument exception.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Stack;

public class XmlParser
{

	/**
	 * A single shared instance, so parseReader can tell end of input from other errors by identity
	 * (==) rather than by message.
	 */
	private static final UnspecifiedException endOfDocument = new UnspecifiedException(
			"unexpected end of document");

	/**
	 * Keys include the leading '&' and leave out the ';', matching the lookup string that
	 * readReference builds.
	 */
	private static Hashtable entities = new Hashtable();

	private Reader reader;

	private char current;

	/**
	 * Set by readEndTag or by a self-closing start tag, and cleared by closeCurrentTag once the
	 * element is popped.
	 */
	private String closingTagName;

	private TreeNode rootNode;

	private TreeNode currentNode;

	/**
	 * Holds the ancestors of currentNode, and is empty while currentNode is the root.
	 */
	private Stack nodeStack;

	public static final RequestInfo parse(InputStream inputstream)
			throws UnspecifiedException
	{
		return (new XmlParser()).parseStream(inputstream);
	}

	private static final boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	private static final boolean isNameStart(char c)
	{
		return Character.isLetter(c) || c == ':' || c == '_';
	}

	private final void nextChar() throws UnspecifiedException
	{
		try
		{
			current = (char) reader.read();
		} catch (IOException ioexception)
		{
			throw new UnspecifiedException(ioexception.getMessage());
		}
		if (current == '\uFFFF')
			throw endOfDocument;
		else
			return;
	}

	private final void skipWhitespace() throws UnspecifiedException
	{
		for (; isWhitespace(current); nextChar());
	}

	/**
	 * Called with current on '&'. It collects up to the ';' without including it, and leaves
	 * current on the ';'. Example: "&#x41;" builds "&#x41" and hex 41 gives 'A', while "&lt;"
	 * builds the key "&lt", which maps to "<".
	 */
	private final String readReference() throws UnspecifiedException
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(current);
		for (nextChar(); current != ';'; nextChar())
		{
			if (current != '#' && !Character.isLetterOrDigit(current))
				throw new UnspecifiedException(
						"non alphanumeric in character reference");
			stringbuffer.append(current);
		}

		String s = stringbuffer.toString();
		// The hex form is tested first, since "&#x" also starts with "&#".
		if (s.startsWith("&#x"))
		{
			String s1 = s.substring(3);
			try
			{
				char c = (char) Integer.parseInt(s1, 16);
				return String.valueOf(c);
			} catch (NumberFormatException numberformatexception)
			{
			}
			throw new UnspecifiedException("unrecognized character reference");
		}

		if (s.startsWith("&#"))
		{
			String s2 = s.substring(2);
			try
			{
				char c1 = (char) Integer.parseInt(s2, 10);
				return String.valueOf(c1);
			} catch (NumberFormatException numberformatexception1)
			{
			}
			throw new UnspecifiedException("unrecognized character reference");
		}

		String s3 = (String) entities.get(s);
		if (s3 == null)
		{
			throw new UnspecifiedException("unrecognized character reference");
		} else
		{
			return s3;
		}
	}

	/**
	 * Accepts either quote and ends only on the same quote it opened with, expanding references
	 * along the way. It then moves past the quote and any whitespace so the next attribute name or
	 * tag end is in current.
	 */
	private final String readAttributeValue() throws UnspecifiedException
	{
		StringBuffer stringbuffer = new StringBuffer();
		if (current != '\'' && current != '"')
			throw new UnspecifiedException("unquoted attribute value");
		char c = current;
		for (nextChar(); current != c; nextChar())
		{
			if (current == '<')
				throw new UnspecifiedException(
						"unescaped < in attribute value");
			if (current == '&')
				stringbuffer.append(readReference());
			else
				stringbuffer.append(current);
		}

		nextChar();
		skipWhitespace();
		return stringbuffer.toString();
	}

	/**
	 * After the first character, letters, digits, '.', '-', '_' and ':' are kept. Trailing
	 * whitespace is skipped so current holds the next token.
	 */
	private final String readName() throws UnspecifiedException
	{
		if (!isNameStart(current))
			throw new UnspecifiedException(
					"name in tag started without letter, : or _");
		StringBuffer stringbuffer = new StringBuffer();
		do
		{
			stringbuffer.append(current);
			nextChar();
		} while (Character.isLetterOrDigit(current) || current == '.'
				|| current == '-' || current == '_' || current == ':');
		skipWhitespace();
		return stringbuffer.toString();
	}

	/**
	 * Returns null, not an empty table, when the tag has no attributes. A repeated name keeps its
	 * last value, because put replaces the earlier entry.
	 */
	private final Hashtable readAttributes() throws UnspecifiedException
	{
		Hashtable hashtable = null;
		while (isNameStart(current))
		{
			String s2 = readName();
			if (current != '=')
				throw new UnspecifiedException(
						"expected = after attribute name");
			nextChar();
			skipWhitespace();
			String s3 = readAttributeValue();
			if (hashtable == null)
				hashtable = new Hashtable();
			hashtable.put(s2, s3);
		}

		return hashtable;
	}

	/**
	 * Reads a comment body (c is '-') or a CDATA body (c is ']') until current is '>' right after
	 * two copies of c, then drops those two. Example: "a]]>" gives "a". In a comment, any "--" not
	 * followed by '>' is an error. The node is type 8 for CDATA and type 32 for comments, and
	 * current is left on '>'.
	 */
	private final TreeNode readUntilDelimiter(char c)
			throws UnspecifiedException
	{
		int i = 0;
		StringBuffer stringbuffer = new StringBuffer();
		do
		{
			if (current != '>' || i < 2 || stringbuffer.charAt(i - 2) != c
					|| stringbuffer.charAt(i - 1) != c)
			{
				if (c == '-' && i >= 2 && stringbuffer.charAt(i - 2) == '-'
						&& stringbuffer.charAt(i - 1) == '-')
					throw new UnspecifiedException("-- found in comment");
				stringbuffer.append(current);
				i++;
				nextChar();
			} else
			{
				stringbuffer.setLength(i - 2);
				TreeNode treenode = new TreeNode(c != '-' ? 8 : 32);
				treenode.setValue(stringbuffer.toString());
				return treenode;
			}
		} while (true);
	}

	/**
	 * Tracks '[' and ']' depth so a '>' inside an internal subset does not end the declaration.
	 * Reading starts just after "DOCTYPE" and current is left on the final '>'.
	 */
	private final TreeNode readDoctype() throws UnspecifiedException
	{
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; current != '>' || i != 0; nextChar())
		{
			stringbuffer.append(current);
			if (current == '[')
				i++;
			if (current == ']')
				i--;
		}

		TreeNode treenode = new TreeNode(2);
		treenode.setValue(stringbuffer.toString());
		return treenode;
	}

	/**
	 * Takes i characters beginning with current and leaves current on the character after them.
	 */
	private final String readChars(int i) throws UnspecifiedException
	{
		StringBuffer stringbuffer;
		for (stringbuffer = new StringBuffer(); stringbuffer.length() < i; nextChar())
			stringbuffer.append(current);

		return stringbuffer.toString();
	}

	private final TreeNode readBangTag() throws UnspecifiedException
	{
		// Steps past '!'. Two characters are taken after '-' and seven otherwise, which is enough
		// to compare against "--", "[CDATA[" or "DOCTYPE".
		nextChar();
		String s;
		if (current == '-')
			s = readChars(2);
		else if (current == '[')
			s = readChars(7);
		else
			s = readChars(7);
		if (s.equals("--"))
			return readUntilDelimiter('-');
		if (s.equals("[CDATA["))
			return readUntilDelimiter(']');
		if (s.equals("DOCTYPE"))
			return readDoctype();
		else
			throw new UnspecifiedException("unrecognized <! > tag");
	}

	private final TreeNode readProcessingInstruction()
			throws UnspecifiedException
	{
		nextChar();
		TreeNode treenode = new TreeNode(16);
		treenode.setName(readName());
		StringBuffer stringbuffer = new StringBuffer();
		char c = current;
		// c lags one character behind current, so the body ends exactly at "?>". The '?' is not
		// stored and current is left on '>'.
		for (nextChar(); c != '?' || current != '>'; nextChar())
		{
			stringbuffer.append(c);
			c = current;
		}

		treenode.setValue(stringbuffer.toString());
		return treenode;
	}

	private final boolean readTagEnd() throws UnspecifiedException
	{
		if (current != '/' && current != '>')
			throw new UnspecifiedException("expected tag close");
		// Scans to '>' and reports whether the character just before it was '/'. So "/>" marks a
		// self-closing tag, and plain ">" does not.
		boolean selfClosing = false;
		for (; current != '>'; nextChar())
			selfClosing = current == '/';

		return selfClosing;
	}

	private final TreeNode readStartTag() throws UnspecifiedException
	{
		String s = readName();
		TreeNode treenode = new TreeNode(1);
		treenode.setName(s);
		treenode.setAttributes(readAttributes());
		// A self-closing tag names itself for closing, so closeCurrentTag pops it right after
		// attachNode has pushed it.
		if (readTagEnd())
			closingTagName = s;
		return treenode;
	}

	private final void readEndTag() throws UnspecifiedException
	{
		// Steps past '/'. The name is later checked by closeCurrentTag against the open element,
		// and a trailing '/' is rejected.
		nextChar();
		closingTagName = readName();
		skipWhitespace();
		if (readTagEnd())
			throw new UnspecifiedException("close tag ended with />");
		else
			return;
	}

	private final TreeNode readText() throws UnspecifiedException
	{
		StringBuffer stringbuffer;
		// Stops on the next '<' and leaves it in current, which is why parseReader skips its usual
		// nextChar after a type-4 node. Leading whitespace was already skipped by the caller, but
		// trailing whitespace is kept.
		for (stringbuffer = new StringBuffer(); current != '<'; nextChar())
			if (current == '&')
				stringbuffer.append(readReference());
			else
				stringbuffer.append(current);

		TreeNode treenode = new TreeNode(4);
		treenode.setValue(stringbuffer.toString());
		return treenode;
	}

	private final void attachNode(TreeNode treenode)
	{
		// End tags arrive as null and add nothing. A type-1 element becomes the parent of what
		// follows, and its own parent is saved on nodeStack.
		if (treenode == null)
			return;
		currentNode.addChild(treenode);
		if (treenode.getType() == 1)
		{
			nodeStack.push(currentNode);
			currentNode = treenode;
		}
	}

	private final void closeCurrentTag() throws UnspecifiedException
	{
		// Called after every node, but it does nothing unless an end tag or self-closing tag was
		// just read. The name must equal the open element's name, and popping restores that
		// element's parent.
		if (closingTagName == null)
			return;
		if (nodeStack.isEmpty())
			throw new UnspecifiedException("tag closure outside root tag");
		if (!closingTagName.equals(currentNode.getName()))
		{
			throw new UnspecifiedException("mismatched close tag");
		} else
		{
			currentNode = (TreeNode) nodeStack.pop();
			closingTagName = null;
			return;
		}
	}

	private final TreeNode parseReader(Reader reader1)
			throws UnspecifiedException
	{
		// Resets all parse state first, then handles one node per pass: skip whitespace, read
		// markup or text, check where the node may appear, attach it, apply any pending close,
		// then step past it. End of input ends the parse normally only when it comes between nodes
		// after the root element has closed. Any other failure lands in the outer catch.
		try
		{
			rootNode = new TreeNode(0);
			currentNode = rootNode;
			nodeStack = new Stack();
			closingTagName = null;
			boolean beforeRoot = true;
			boolean afterRoot = false;
			reader = new BufferedReader(reader1);
			nextChar();
			// Records whether the input began with something other than '<'. It is used only to
			// reject a later <?xml?> declaration.
			boolean leadingText = current != '<';
			do
			{
				skipWhitespace();
				TreeNode treenode;
				if (current == '<')
				{
					nextChar();
					switch (current)
					{
					default:
						treenode = readStartTag();
						break;

					case 63: // '?'
						treenode = readProcessingInstruction();
						break;

					case 33: // '!'
						treenode = readBangTag();
						break;

					case 47: // '/'
						readEndTag();
						treenode = null;
						break;
					}
				} else
				{
					treenode = readText();
				}
				if (treenode != null)
					switch (treenode.getType())
					{
					case 1:
						if (afterRoot)
							throw new UnspecifiedException(
									"tag found outside root tag");
						beforeRoot = false;
						break;

					case 4:
						if (beforeRoot || afterRoot)
							throw new UnspecifiedException(
									"character data outside root tag");
						break;

					case 16:
						// An xml declaration is accepted only while no element has been seen,
						// rootNode.isLeaf() holds and the input began with '<'.
						if (treenode.getName().toLowerCase().equals("xml")
								&& (!beforeRoot || !rootNode.isLeaf() || leadingText))
							throw new UnspecifiedException(
									"<?xml?> tag not absolutely first in document");
						break;

					default:
						break;
					}
				attachNode(treenode);
				closeCurrentTag();
				// The root element has closed once an element has been seen and currentNode is
				// back at rootNode. A self-closing root sets this on the same pass.
				if (!afterRoot && !beforeRoot && rootNode == currentNode)
					afterRoot = true;
				try
				{
					// Markup readers leave current on their final '>' and need one step past it,
					// while text already stops on the following '<'.
					if (treenode == null || treenode.getType() != 4)
						nextChar();
					skipWhitespace();
				} catch (UnspecifiedException unspecifiedexception)
				{
					// End of input at this point is the normal finish, provided the root element
					// was closed.
					if (unspecifiedexception != endOfDocument)
					{
						throw unspecifiedexception;
					} else
					{
						if (!afterRoot)
							throw new UnspecifiedException(
									"no root tag in document");
						try
						{
							reader.close();
							reader = null;
						} catch (IOException ioexception)
						{
							throw new UnspecifiedException(
									ioexception.getMessage());
						}
						return rootNode;
					}
				}
			} while (true);
		} catch (Exception exception)
		{
			// Appends whatever input remains to the error message, reading until nextChar throws.
			// When the failure was end of input, this adds nothing.
			StringBuffer stringbuffer = new StringBuffer();
			try
			{
				do
				{
					nextChar();
					stringbuffer.append(current);
				} while (true);
			} catch (UnspecifiedException unspecifiedexception1)
			{
				// rest of the input collected for the error message
			}
			throw new UnspecifiedException((new StringBuffer()).append(
					exception.getMessage()).append(stringbuffer.toString())
					.toString());
		}
	}

	private final TreeNode parseStream(InputStream inputstream)
			throws UnspecifiedException
	{
		try
		{
			// If the UTF8 charset is unsupported, null is returned instead of a tree.
			return parseReader(new InputStreamReader(inputstream, "UTF8"));
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			return null;
		}
	}

	static
	{
		// Only these five named references are known, and any other name makes readReference fail.
		entities.put("&quot", "\"");
		entities.put("&apos", "'");
		entities.put("&lt", "<");
		entities.put("&gt", ">");
		entities.put("&amp", "&");
	}
}
