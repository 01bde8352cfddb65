/*
 * Trains a text classifier on the first file and writes its class probabilities for each instance
 * of the second file to a new ARFF file. A FilteredClassifier turns the training text into word
 * counts with StringToWordVector before LibLINEAR sees it. Each target text is copied into an
 * instance shaped like the training data, classified, and written out as Est-Prob-Neg and
 * Est-Prob-Pos, the columns CalculateStats and LabelThres later read.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import weka.classifiers.functions.LibLINEAR;
import weka.classifiers.meta.FilteredClassifier;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.unsupervised.attribute.StringToWordVector;

public class LabelEdim {
	
	public static void main(String[] args) throws Exception {
		String input = args[0];
		String target = args[1];
        String output = args[2];
		
		// building edim model
		BufferedReader reader;
		reader = new BufferedReader(new FileReader(input));
		Instances train = new Instances(reader);
		reader.close();

		StringToWordVector f = new StringToWordVector();
		f.setOptions(
				Utils.splitOptions("-R first-last -W 100000 -prune-rate -1.0 -N 0 -L "
					+ "-stemmer weka.core.stemmers.NullStemmer "
					+ "-M 1 "
					+ "-tokenizer weka.core.tokenizers.TweetCleanTokenizer"));

		LibLINEAR ll = new LibLINEAR();
		ll.setOptions(Utils.splitOptions("-S 7 -C 1.0 -E 0.01 -B 1.0 -P"));

		FilteredClassifier fc = new FilteredClassifier();
		fc.setFilter(f);
		fc.setClassifier(ll);
		
		// Training data must have the class at attribute 0 and a string text attribute at 1, the
		// layout the target rows are rebuilt into below.
		train.setClass(train.attribute(0));
		fc.buildClassifier(train);
		
		// labelling target
		BufferedReader targetReader = new BufferedReader(new FileReader(target));
		Instances targetData = new Instances(targetReader);
		targetReader.close();
		
		PrintWriter pw = new PrintWriter(output);
		
		// header for weka format
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		
		attributes.add(new Attribute("Est-Prob-Neg"));
		attributes.add(new Attribute("Est-Prob-Pos"));
		attributes.add(new Attribute("text", (FastVector) null));
		
		Instances outputFormat = new Instances("twitter-data", attributes,0);
		
		// Only the header is written here, since outputFormat has no rows; each labelled row is
		// appended below with println.
		pw.println(outputFormat.toString());
		
		for(Instance tarInst: targetData){
			
			double[] values = new double[2];
			
			// it will be filtered by the StringToWordVector filter, so we only need to add the text attribute
			String content = tarInst.stringValue(2);
			// The class slot is missing because it is what gets predicted; slot 1 holds the index
			// addStringValue returns for the text in the training attribute's string pool, not the
			// text itself.
			values[0] = Utils.missingValue();
			values[1] = train.attribute(1).addStringValue(content);
			Instance targInst = new DenseInstance(1.0, values);
			targInst.setDataset(train);
			
			// classify instance
			double[] pred = fc.distributionForInstance(targInst);
			
			double[] outValues = new double[3];
			
			// Only the first two entries of the distribution are copied, so the class is taken as
			// two-valued, negative first.
			outValues[0] = pred[0];
			outValues[1] = pred[1];
			outValues[2]= outputFormat.attribute(2).addStringValue(content);
			
			Instance outInst = new DenseInstance(1.0, outValues);
			outInst.setDataset(outputFormat);
			
			pw.println(outInst);
		}
		
		
		pw.close();
	}


}
