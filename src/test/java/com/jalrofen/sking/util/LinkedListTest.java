/*
 * Tests LinkedList, whose nodes carry their own next and previous links as LinkedNode. order walks
 * the list head to tail and tail to head and checks that both give the same names, so every
 * assertion on order also checks the backward links. The tests cover appending, moving an existing
 * node, inserting at the head or beside a node, removal, and calls that must throw.
 */
package com.jalrofen.sking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LinkedListTest {

	/**
	 * The name lets order spell the list as a string such as "abc".
	 */
	private static class Node extends LinkedNode {
		final String name;

		Node(String name) {
			this.name = name;
		}
	}

	private static String order(LinkedList list) {
		List<String> names = new ArrayList<String>();
		for (LinkedNode n = list.getHead(); n != null; n = n.next) {
			names.add(((Node) n).name);
		}
		String back = "";
		for (LinkedNode n = list.getTail(); n != null; n = n.previous) {
			// Prepending while walking back from the tail rebuilds the forward order, for
			// comparison with the head walk.
			back = ((Node) n).name + back;
		}
		assertEquals("forward and backward links agree", String.join("", names), back);
		return back;
	}

	@Test
	public void addAppendsAndReAddMovesToTail() {
		LinkedList list = new LinkedList();
		Node a = new Node("a"), b = new Node("b"), c = new Node("c");
		list.add(a);
		list.add(b);
		list.add(c);
		assertEquals("abc", order(list));
		// Adding a node already in the list moves it to the tail: "abc" becomes "bca".
		list.add(a);
		assertEquals("bca", order(list));
	}

	@Test
	public void insertsUpdateHeadAndTail() {
		LinkedList list = new LinkedList();
		Node a = new Node("a"), b = new Node("b"), c = new Node("c"), d = new Node("d");
		list.addAsHead(a);
		list.addAsHead(b);
		assertEquals("ba", order(list));
		// c goes after the tail a and becomes the tail; d goes before the head b and becomes the
		// head, giving "dbac".
		list.addAfter(a, c);
		list.addBefore(b, d);
		assertEquals("dbac", order(list));
		// moving an existing node
		list.addAfter(c, d);
		// d leaves the head and goes after c, so b is the head again.
		assertEquals("bacd", order(list));
	}

	@Test
	public void removeRelinksNeighbours() {
		LinkedList list = new LinkedList();
		Node a = new Node("a"), b = new Node("b"), c = new Node("c"), d = new Node("d");
		list.add(a);
		list.add(b);
		list.add(c);
		list.add(d);
		// Removing a middle node, the tail and then the head leaves only c, with its links
		// consistent both ways.
		list.remove(b);
		list.remove(d);
		list.remove(a);
		assertEquals("c", order(list));
		list.removeAllElements();
		assertNull(list.getHead());
		assertNull(list.getTail());
		// removed nodes are free to be added again
		list.add(b);
		list.add(a);
		assertEquals("ba", order(list));
	}

	@Test
	public void misuseThrows() {
		LinkedList list = new LinkedList();
		Node a = new Node("a"), b = new Node("b");
		// Removing a node that was never added throws.
		assertThrows(RuntimeException.class, () -> list.remove(a));
		list.add(a);
		// Using b as the anchor throws because b is not in the list.
		assertThrows(RuntimeException.class, () -> list.addBefore(b, new Node("c")));
		// Placing a node after itself throws.
		assertThrows(RuntimeException.class, () -> list.addAfter(a, a));
	}
}
