/*
 * Gives every tweet of a batch two estimated class probabilities from a text classifier trained on
 * the corpus named by -P, whose tweets pass through a word-count filter into LibLINEAR. Each input
 * tweet is rebuilt as an unlabelled instance in the training header so that the same filter can
 * read it. Its probabilities are then written with its text to a fresh three-column dataset.
 */
package weka.filters.unsupervised.attribute;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import weka.classifiers.functions.LibLINEAR;
import weka.classifiers.meta.FilteredClassifier;
import weka.core.Attribute;
import weka.core.Capabilities;
import weka.core.Capabilities.Capability;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.SimpleBatchFilter;

/**
 * Labels the tweets of a corpus with the probabilities of a model trained on a labelled corpus,
 * as LabelEdim labels its targets.
 */
public class LabelTweetCorpus extends SimpleBatchFilter {

	private static final long serialVersionUID = 1L;

	/** 0-based index of the tweet text, given 1-based by -I. */
	protected int m_TextIndex;

	/** The labelled corpus to learn from, class first and text second. */
	protected String m_TrainPath;

	protected Instances m_Train;

	protected FilteredClassifier m_Classifier;

	@Override
	public String globalInfo() {
		return "Gives each tweet the Est-Prob-Neg and Est-Prob-Pos of a model trained on the corpus -P.";
	}

	@Override
	public void setOptions(String[] options) throws Exception {
		// Utils.getOption removes -I and -P from the array before the superclass parses the rest.
		// -I must be given, since an empty value fails to parse.
		m_TextIndex = Integer.parseInt(Utils.getOption('I', options)) - 1;
		m_TrainPath = Utils.getOption('P', options);
		super.setOptions(options);
	}

	@Override
	public Capabilities getCapabilities() {
		Capabilities result = super.getCapabilities();
		result.enable(Capability.NO_CLASS);
		return result;
	}

	@Override
	protected Instances determineOutputFormat(Instances inputFormat) {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(new Attribute("Est-Prob-Neg"));
		attributes.add(new Attribute("Est-Prob-Pos"));
		attributes.add(new Attribute("text", (ArrayList<String>) null));
		return new Instances("twitter-data", attributes, 0);
	}

	protected void buildModel() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(m_TrainPath));
		m_Train = new Instances(reader);
		reader.close();
		// The corpus must have the class first and the text second, because process fills
		// attribute 1 with each tweet's text.
		m_Train.setClassIndex(0);

		StringToWordVector f = new StringToWordVector();
		f.setOptions(Utils.splitOptions("-R first-last -W 100000 -prune-rate -1.0 -N 0 -L "
			+ "-stemmer weka.core.stemmers.NullStemmer -M 1 "
			+ "-tokenizer weka.core.tokenizers.TweetCleanTokenizer"));
		LibLINEAR ll = new LibLINEAR();
		// -P makes LibLINEAR give probability estimates, which distributionForInstance returns.
		ll.setOptions(Utils.splitOptions("-S 7 -C 1.0 -E 0.01 -B 1.0 -P"));

		m_Classifier = new FilteredClassifier();
		m_Classifier.setFilter(f);
		m_Classifier.setClassifier(ll);
		m_Classifier.buildClassifier(m_Train);
	}

	@Override
	protected Instances process(Instances instances) throws Exception {
		// The model is trained once, on the first batch, and reused for every later batch.
		if (!isFirstBatchDone()) {
			buildModel();
		}
		Instances result = new Instances(determineOutputFormat(instances), 0);
		for (Instance inst : instances) {
			String content = inst.stringValue(m_TextIndex);
			double[] values = new double[2];
			values[0] = Utils.missingValue();
			// The text is added to the training header's string attribute and its index is stored,
			// so the filter reads this tweet's words while the class stays missing.
			values[1] = m_Train.attribute(1).addStringValue(content);
			Instance trainInst = new DenseInstance(1.0, values);
			trainInst.setDataset(m_Train);
			double[] pred = m_Classifier.distributionForInstance(trainInst);

			double[] outValues = new double[3];
			// The probability of the first class value becomes Est-Prob-Neg and that of the second
			// becomes Est-Prob-Pos, so the training class must list its two values in that order.
			outValues[0] = pred[0];
			outValues[1] = pred[1];
			outValues[2] = result.attribute(2).addStringValue(content);
			result.add(new DenseInstance(1.0, outValues));
		}
		return result;
	}
}
