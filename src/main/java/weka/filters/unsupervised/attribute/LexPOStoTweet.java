/*
 * Adds to each tweet two sums drawn from a lexicon keyed by part-of-speech tag and word. Each
 * tweet's text is tokenized and tagged, and each tag-word pair is looked up. Positive scores are
 * summed apart from the rest. Output rows are the input values with the two sums appended.
 */
package weka.filters.unsupervised.attribute;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cmu.arktweetnlp.Tagger;
import cmu.arktweetnlp.Tagger.TaggedToken;
import weka.core.Attribute;
import weka.core.Capabilities;
import weka.core.Capabilities.Capability;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.SimpleBatchFilter;

/**
 * Adds to each tweet the sums of the positive and of the negative scores that a POS-tagged lexicon
 * gives its words.
 */
public class LexPOStoTweet extends SimpleBatchFilter {

	private static final long serialVersionUID = 1L;

	/** One entry a line: TAG-word, a tab, then the word's semantic orientation. */
	public static final String LEXICON = "lexicons/LexPOS.tsv";

	protected Map<String, Double> m_Lexicon;

	protected transient Tagger m_Tagger;

	@Override
	public String globalInfo() {
		return "Adds LEX-PS and LEX-NS, the positive and negative sums of the scores of a tweet's tagged words.";
	}

	@Override
	public Capabilities getCapabilities() {
		Capabilities result = super.getCapabilities();
		result.enable(Capability.NO_CLASS);
		return result;
	}

	@Override
	protected Instances determineOutputFormat(Instances inputFormat) {
		Instances result = new Instances(inputFormat, 0);
		result.insertAttributeAt(new Attribute("LEX-PS"), result.numAttributes());
		result.insertAttributeAt(new Attribute("LEX-NS"), result.numAttributes());
		return result;
	}

	@Override
	protected Instances process(Instances instances) throws Exception {
		// The lexicon and the tagger are loaded on the first batch. The tagger is transient, so a
		// deserialized filter loads both again.
		if (m_Tagger == null) {
			m_Lexicon = new HashMap<String, Double>();
			for (String line : Files.readAllLines(Paths.get(LEXICON))) {
				// Each line needs a tab followed by a parseable number, or loading fails. A
				// repeated key keeps its last score.
				String[] parts = line.split("\t");
				m_Lexicon.put(parts[0], Double.parseDouble(parts[1]));
			}
			m_Tagger = new Tagger();
			m_Tagger.loadModel("/cmu/arktweetnlp/model.20120919");
		}
		Instances result = new Instances(determineOutputFormat(instances), 0);
		int textIndex = instances.attribute("text").index();
		for (Instance inst : instances) {
			double posScore = 0.0;
			double negScore = 0.0;
			String text = inst.stringValue(textIndex);
			// The tagger fails on a tweet without tokens.
			for (TaggedToken tt : text.trim().isEmpty() ? new ArrayList<TaggedToken>()
					: m_Tagger.tokenizeAndTag(text)) {
				// Keys are built as tag, a hyphen, then the lowercased token, so lexicon words
				// must be lowercase to match.
				Double score = m_Lexicon.get(tt.tag + "-" + tt.token.toLowerCase());
				if (score != null && score > 0) {
					posScore += score;
				} else if (score != null) {
					negScore += score;
				}
			}
			// String values are indices into the input's attributes, which the result shares.
			double[] values = new double[result.numAttributes()];
			System.arraycopy(inst.toDoubleArray(), 0, values, 0, instances.numAttributes());
			// The two sums fill the last two columns, which determineOutputFormat appended after
			// the input's attributes.
			values[values.length - 2] = posScore;
			values[values.length - 1] = negScore;
			result.add(new DenseInstance(inst.weight(), values));
		}
		return result;
	}
}
