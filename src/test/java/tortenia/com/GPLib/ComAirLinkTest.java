/*
 * Tests ComAirWrapperControler against the Toy. A repeated send of a pair plays both commands and
 * then runs its completion callback. The microphone then passes the Toy's answer to the receive
 * callback until stopRecord is called. A command above one byte is skipped while the rest still
 * play. The first test sets InteractiveActivity.mode to 102 and puts it back to 100 at its end.
 */
package tortenia.com.GPLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hk.com.selsaza.hihou.activity.InteractiveActivity;

/** The sound-command link. */
@RunWith(RobolectricTestRunner.class)
public class ComAirLinkTest {

	@Test
	public void sendsAPairThenHearsTheToysAnswerUntilStopped() throws Exception {
		Toy toy = new Toy();
		InteractiveActivity.mode = 102;
		List<int[]> received = new ArrayList<>();
		ComAirWrapperControler link = new ComAirWrapperControler(RuntimeEnvironment.getApplication(),
				data -> received.add(data.clone()));
		boolean[] finished = { false };

		link.playRepeatComAir(new int[] { 2, 5 }, 0.02f, () -> finished[0] = true);
		Toy.idleUntil(() -> finished[0]);
		assertEquals(Arrays.asList(2, 5), toy.heard);

		// The Toy queues the codec's own samples for 2 and 5 as microphone input, and the link
		// must decode them into one array.
		toy.answer(2, 5);
		Toy.idleUntil(() -> !received.isEmpty());
		assertArrayEquals(new int[] { 2, 5 }, received.get(0));

		link.stopRecord();
		toy.answer(3, 3);
		// After stopRecord the answer 3, 3 is queued, and a full second of real time passes with
		// the list still holding one entry.
		long end = System.currentTimeMillis() + 1000;
		Toy.idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals("nothing is heard once stopped", 1, received.size());
		InteractiveActivity.mode = 100;
	}

	@Test
	public void aCommandOutsideOneByteIsNotPlayed() throws Exception {
		Toy toy = new Toy();
		ComAirWrapperControler link = new ComAirWrapperControler(RuntimeEnvironment.getApplication(), null);
		// 256 is one past a byte's range; only the 7 is heard, so waiting for one heard value is
		// enough.
		link.playComAir(new int[] { 256, 7 }, 0.02f);
		Toy.idleUntil(() -> toy.heard.size() == 1);
		assertEquals("the second command still plays", Arrays.asList(7), toy.heard);
	}
}
