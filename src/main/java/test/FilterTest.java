/*
 * Loads a fixed sample corpus, runs it through the LabelTweetCorpus filter with hard-coded options
 * and prints the resulting dataset.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;

import weka.core.Instances;
import weka.core.Utils;
import weka.filters.SimpleBatchFilter;
import weka.filters.unsupervised.attribute.LabelTweetCorpus;

public class FilterTest {
	
	public static void main(String[] args) throws Exception {
		
		BufferedReader reader;
			reader = new BufferedReader(new FileReader("arff_data/corpus_sample.arff"));
		Instances train = new Instances(reader);
		reader.close();
		
		SimpleBatchFilter f = new LabelTweetCorpus();
	    
		f.setOptions(Utils.splitOptions("-I 2 -P arff_data/corpus_sample.arff"));
				
	    // The input format must be set before useFilter, which then passes every instance through
	    // the filter in one batch.
	    f.setInputFormat(train);
		Instances out = weka.filters.Filter.useFilter(train, f);
		
	    System.out.println(out);
	}

}
