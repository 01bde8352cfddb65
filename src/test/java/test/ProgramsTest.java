/*
 * Runs the project's programs on small ARFF inputs and checks what they print or write. Input
 * files go in a temporary folder that the rule clears after each test. Console output is captured
 * by swapping System.out.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import moa.streams.ArffFileStream;
import moa.tasks.SGDSOSoft;
import weka.core.Instances;
import weka.core.tokenizers.Tokenizer;
import weka.core.tokenizers.TweetCleanTokenizer;

public class ProgramsTest {

	/**
	 * An ARFF header with two probability columns and a text column, the layout the labelling
	 * filter produces; tests append data rows to it.
	 */
	static final String SOFT = "@relation twitter-data\n@attribute Est-Prob-Neg numeric\n"
		+ "@attribute Est-Prob-Pos numeric\n@attribute text string\n@data\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String write(String content) throws Exception {
		return Files.write(tmp.newFile().toPath(), content.getBytes()).toString();
	}

	static String stdout(ThrowingRunnable main) throws Throwable {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, so nothing printed stays buffered, and the old stream is put back even
		// when main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}

	@Test
	public void calculateStatsCountsInclusiveThresholds() throws Throwable {
		final String in = write(SOFT + "0.4,0.6,a\n0.9,0.1,b\n");
		// The positive probabilities 0.6 and 0.1 average 0.35. The value 0.6 counts at the 0.6
		// threshold and 0.9 counts at the negative 0.9 threshold, so the thresholds are inclusive.
		String out = stdout(() -> CalculateStats.main(new String[] {in}));
		assertTrue(out, out.contains("Avg pos:0.35\n") && out.contains("pos06:1\n")
			&& out.contains("pos07:0\n") && out.contains("neg09:1\n"));
	}

	@Test
	public void labelThresPrefersNegativeAndSkipsEqualOrBelow() throws Exception {
		// At threshold 0.7, the first row is above it on both sides and is labelled 0. The row
		// equal to 0.7 and the 0.5 row are dropped, and the third row becomes 4.
		String in = write(SOFT + "0.9,0.95,both\n0.7,0.7,equal\n0.1,0.9,pos\n0.5,0.5,none\n");
		String out = tmp.getRoot() + "/out.arff";
		LabelThres.main(new String[] {in, "0.7", out});
		String text = new String(Files.readAllBytes(Paths.get(out)));
		assertTrue(text, text.endsWith("@data\n0,both\n4,pos\n"));
	}

	@Test
	public void labelEdimGivesTargetsSoftLabels() throws Exception {
		String target = write(SOFT + "?,?,'so happy, great day :)'\n?,?,'I hate this awful traffic :('\n");
		String out = tmp.getRoot() + "/soft.arff";
		LabelEdim.main(new String[] {"arff_data/corpus_sample.arff", target, out});
		Instances soft = new Instances(new FileReader(out));
		assertTrue(soft.instance(0).value(1) > 0.5 && soft.instance(1).value(1) < 0.5);
	}

	@Test
	public void filterTestLabelsTheCorpus() throws Throwable {
		String printed = stdout(() -> FilterTest.main(null));
		// Parsing starts at @relation, skipping anything printed before the dataset.
		Instances out = new Instances(new StringReader(printed.substring(printed.indexOf("@relation"))));
		Instances corpus = new Instances(new FileReader("arff_data/corpus_sample.arff"));
		assertEquals(corpus.numInstances(), out.numInstances());
		for (int i = 0; i < out.numInstances(); i++) {
			assertEquals(corpus.instance(i).stringValue(1), out.instance(i).stringValue(2));
			// A tweet labelled 4 in the corpus must get an Est-Prob-Pos above 0.5, and any other
			// label must not.
			assertEquals(corpus.instance(i).stringValue(0).equals("4"), out.instance(i).value(1) > 0.5);
		}
	}

	@Test
	public void testLexFilterAddsLexiconScores() throws Throwable {
		String out = stdout(() -> TestLexFilter.main(null));
		// Each printed row ends with LEX-PS and LEX-NS, and a tweet with no lexicon word gets 0,0.
		assertTrue(out, out.contains(":)',7.5,0\n") && out.contains(":(',0,-7.8\n")
			&& out.contains("station',0,0\n"));
	}

	@Test
	public void playWritesTheWordsSO() throws Throwable {
		stdout(() -> Play.main(null));
		Instances so = new Instances(new FileReader("file.arff"));
		assertEquals(10, so.numInstances());
		double[] last = so.lastInstance().toDoubleArray();
		assertTrue(last[0] > 0 && last[1] > 0 && last[2] > 0 && last[3] < 0 && last[4] < 0 && last[5] < 0);
	}

	@Test
	public void sgdsoSoftWritesEveryNInstancesAndAtTheEnd() throws Exception {
		// -1 makes the stream take the last attribute as its class.
		ArffFileStream stream = new ArffFileStream("testInt.arff", -1);
		stream.prepareForUse();
		SGDSOSoft sgd = new SGDSOSoft();
		sgd.streamOption.setCurrentObject(stream);
		sgd.sampleFrequencyOption.setValue(4);
		sgd.arffFileOption.setValue(tmp.getRoot() + "/so.arff");
		sgd.prepareForUse();
		sgd.doTask();
		// Rows come every fourth tweet plus a final partial one, so three rows fit a file of nine
		// to twelve tweets.
		assertEquals(3, new Instances(new FileReader(tmp.getRoot() + "/so.arff")).numInstances());
	}

	@Test
	public void tweetCleanTokenizerCleansTokens() throws Exception {
		Tokenizer t = new TweetCleanTokenizer();
		t.tokenize("@anna I loooove it http://t.co/x www.a.com");
		// The mention becomes @user, the run of o is cut to two, and both URL forms become URL.
		assertEquals("[@user, I, loove, it, URL, URL]", Collections.list(t).toString());
	}
}
