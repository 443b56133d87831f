/*
 * Holds the previous/next links used by LinkedList and does the pointer splicing; a node must have
 * both links null before insertion, otherwise insertion throws.
 */
package com.jalrofen.sking.util;

/**
 * 链表节点，配合 LinkedList 使用
 */
public abstract class LinkedNode {
	public LinkedNode previous = null;
	public LinkedNode next = null;

	protected void addBeforeMe(LinkedNode n) {
		if (n.previous != null || n.next != null) {
			throw new RuntimeException("在链表中重复添加节点：" + n);
		}

		n.previous = previous;
		n.next = this;
		if (previous != null)
			previous.next = n;
		previous = n;
	}

	protected void addAfterMe(LinkedNode n) {
		if (n.previous != null || n.next != null) {
			throw new RuntimeException("在链表中重复添加节点：" + n);
		}

		n.previous = this;
		n.next = next;
		if (next != null)
			next.previous = n;
		next = n;
	}

	/**
	 *
	 * @param head 链表的头节点
	 * @return 返回删除本节点后的头节点
	 */
	protected LinkedNode deleteFrom(LinkedNode head) {
		// A node other than head must have a predecessor; removing head makes next the new head
		// with no back link.
		if (head != this) {
			if (previous == null)
				throw new RuntimeException("前项不应该是空的！！！" + this);
			previous.next = next;
			if (next != null)
				next.previous = previous;
		} else {//下一个将成为第一个
			head = next;
			if (next != null)
				next.previous = null;
		}
		// Clearing both links marks the node free, which the insert checks and LinkedList.contains
		// rely on.
		previous = null;
		next = null;
		return head;
	}

}
