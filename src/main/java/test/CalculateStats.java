/*
 * Reads the ARFF file named by the first argument, such as the output of LabelEdim, and summarizes
 * its two estimated-probability columns. One pass over the instances sums both probabilities for
 * the averages and counts how many reach each of four thresholds, then all totals are printed.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;

import weka.core.Instance;
import weka.core.Instances;

public class CalculateStats {
	
	public static void main(String[] args) throws Exception {
		String input = args[0];
		
		BufferedReader reader;
		reader = new BufferedReader(new FileReader(input));
		Instances train = new Instances(reader);
		reader.close();
		
		int negIndex = train.attribute("Est-Prob-Neg").index();
		int posIndex = train.attribute("Est-Prob-Pos").index();
		
		int instCount = 0;
		double negScore = 0.0;
		double posScore = 0.0;
		int pos06 = 0;
		int pos07 = 0;
		int pos08 = 0;
		int pos09 = 0;
		
		int neg06 = 0;
		int neg07 = 0;
		int neg08 = 0;
		int neg09 = 0;
		for (Instance inst : train){
			
			double neg = inst.value(negIndex);
			double pos = inst.value(posIndex);
			
			// The thresholds are cumulative, not bins: a pos of 0.85 increments pos06, pos07 and
			// pos08 but not pos09.
			if (pos >= 0.6){
				pos06++;
			}
			if (pos >= 0.7){
				pos07++;
			}
			if (pos >= 0.8){
				pos08++;
			}
			if (pos >= 0.9){
				pos09++;
			}
			
			if (neg >= 0.6){
				neg06++;
			}
			if (neg >= 0.7){
				neg07++;
			}
			if (neg >= 0.8){
				neg08++;
			}
			if (neg >= 0.9){
				neg09++;
			}
			
			negScore += neg;
			posScore += pos;
			
			instCount++;
		}
		
		// With no instances instCount is zero, so both averages print as NaN.
		System.out.println("Avg neg:" + (negScore/instCount));
		System.out.println("Avg pos:" + (posScore/instCount));
		System.out.println("pos06:" + pos06);
		System.out.println("neg06:" + neg06);
		System.out.println("pos07:" + pos07);
		System.out.println("neg07:" + neg07);
		System.out.println("pos08:" + pos08);
		System.out.println("neg08:" + neg08);
		System.out.println("pos09:" + pos09);
		System.out.println("neg09:" + neg09);
	}

}
