/*
 * Loads a fixed test ARFF file, applies the LexPOStoTweet filter with its default options and
 * prints the filtered dataset; setInputFormat must precede useFilter.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;

import weka.core.Instances;
import weka.filters.SimpleBatchFilter;
import weka.filters.unsupervised.attribute.LexPOStoTweet;

public class TestLexFilter {

	public static void main(String[] args) throws Exception {

		String input = "arff_data/testData.arff";
		BufferedReader reader = new BufferedReader(new FileReader(input));
		Instances train = new Instances(reader);
		reader.close();
		SimpleBatchFilter f = new LexPOStoTweet();
		f.setInputFormat(train);
		Instances out = weka.filters.Filter.useFilter(train, f);

		System.out.println(out);
	}

}
