/*
 * Fits an online logistic regression to a stream of tweets, where each attribute is a word count
 * and the class is a soft label, taking one gradient step per tweet. The weights array follows the
 * stream's attribute order with the class skipped, so the header and every written row line up
 * column for column. The weights are written as an ARFF row every sampleFrequency tweets, plus one
 * last row, giving a time series of each word's orientation.
 */
package moa.tasks;

import java.io.PrintWriter;
import java.util.ArrayList;

import com.github.javacliparser.FileOption;
import com.github.javacliparser.IntOption;
import com.yahoo.labs.samoa.instances.Instance;
import com.yahoo.labs.samoa.instances.InstancesHeader;

import moa.core.ObjectRepository;
import moa.options.ClassOption;
import moa.streams.InstanceStream;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;

/**
 * Learns the semantic orientation (SO) of words from a stream of soft-labelled tweets: an online
 * logistic regression, one SGD step per tweet, whose word weights are written as a time series.
 */
public class SGDSOSoft extends MainTask {

	private static final long serialVersionUID = 1L;

	public static final double LEARNING_RATE = 0.1;

	public ClassOption streamOption = new ClassOption("stream", 's',
			"Stream of word counts, the class being the tweet's soft label.",
			InstanceStream.class, "ArffFileStream");

	public IntOption sampleFrequencyOption = new IntOption("sampleFrequency", 'f',
			"Instances between two rows of output.", 1000, 1, Integer.MAX_VALUE);

	public FileOption arffFileOption = new FileOption("arffFile", 'a',
			"ARFF file to write the words' SO to.", null, "arff", true);

	@Override
	public Class<?> getTaskResultType() {
		return String.class;
	}

	@Override
	protected Object doMainTask(TaskMonitor monitor, ObjectRepository repository) {
		InstanceStream stream = (InstanceStream) getPreparedClassOption(this.streamOption);
		InstancesHeader header = stream.getHeader();
		int classIndex = header.classIndex();

		// One numeric attribute a word, in the stream's order without the class.
		ArrayList<Attribute> words = new ArrayList<Attribute>();
		for (int i = 0; i < header.numAttributes(); i++) {
			if (i != classIndex) {
				words.add(new Attribute(header.attribute(i).name()));
			}
		}
		Instances so = new Instances("word-SO", words, 0);

		// weights[j] belongs to the j-th non-class attribute; both loops below advance j only past
		// non-class columns to keep that mapping.
		double[] weights = new double[so.numAttributes()];
		double bias = 0.0;
		int count = 0;
		PrintWriter pw;
		try {
			pw = new PrintWriter(this.arffFileOption.getFile());
		} catch (Exception e) {
			throw new RuntimeException("Failed writing to file " + this.arffFileOption.getFile(), e);
		}
		// With no rows yet, printing the dataset writes only the ARFF header, so the weight rows
		// printed later form its data section.
		pw.print(so);
		while (stream.hasMoreInstances() && !monitor.taskShouldAbort()) {
			Instance inst = stream.nextInstance().getData();
			double z = bias;
			for (int i = 0, j = 0; i < inst.numAttributes(); i++) {
				if (i != classIndex) {
					z += weights[j++] * inst.value(i);
				}
			}
			// For a nominal class the value is its index: 0 negative, 1 positive.
			double step = LEARNING_RATE * (inst.classValue() - 1.0 / (1.0 + Math.exp(-z)));
			for (int i = 0, j = 0; i < inst.numAttributes(); i++) {
				if (i != classIndex) {
					weights[j++] += step * inst.value(i);
				}
			}
			bias += step;
			count++;
			if (count % this.sampleFrequencyOption.getValue() == 0) {
				pw.println(new DenseInstance(1.0, weights));
			}
		}
		// Adds the final weights unless the last row already holds them. With frequency 4, ten
		// tweets give rows after 4, 8 and 10, while an empty stream writes only the header.
		if (count % this.sampleFrequencyOption.getValue() != 0) {
			pw.println(new DenseInstance(1.0, weights));
		}
		pw.close();
		return "SO written to " + this.arffFileOption.getFile();
	}
}
