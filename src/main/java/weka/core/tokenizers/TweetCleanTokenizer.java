package weka.core.tokenizers;

import java.util.Iterator;

import cmu.arktweetnlp.Twokenize;

/**
 * Splits a tweet with Twokenize and cleans its tokens: a letter repeated three or more times is
 * cut to two, a URL becomes URL and an @mention becomes @user.
 */
public class TweetCleanTokenizer extends Tokenizer {

	private static final long serialVersionUID = 1L;

	protected transient Iterator<String> m_Tokens;

	@Override
	public String globalInfo() {
		return "Splits a tweet with Twokenize and cleans its tokens.";
	}

	@Override
	public boolean hasMoreElements() {
		// tokenize must come first; m_Tokens is transient and null until then.
		return m_Tokens.hasNext();
	}

	@Override
	public String nextElement() {
		String token = m_Tokens.next();
		// URLs are tested first, as 'www' would otherwise be cut to 'ww'.
		if (token.matches("(?i)(http|www\\.).*")) {
			return "URL";
		}
		// Any token opening with @, even a lone @, becomes @user.
		if (token.startsWith("@")) {
			return "@user";
		}
		// Only letters are cut: 'loooove' becomes 'loove', while '!!!' or '1111' stay.
		return token.replaceAll("(\\p{L})\\1{2,}", "$1$1");
	}

	@Override
	public void tokenize(String s) {
		m_Tokens = Twokenize.tokenizeRawTweetText(s).iterator();
	}

	@Override
	public String getRevision() {
		return "1";
	}
}
