/*
 * Keeps a doubly linked chain of LinkedNode objects through head and tail, with the links stored
 * in the nodes themselves, so a node can be in only one chain at a time. Each insertion first
 * unlinks the node if contains reports it linked, then splices through the node's addBeforeMe or
 * addAfterMe and moves head or tail.
 */
package com.jalrofen.sking.util;

/**
 * 这个链表，主要用于描述需要经常改变相对顺序的列表
 * 注意：不能在链表遍历期间，直接删除和添加该链表
 */
public class LinkedList {
	private LinkedNode head = null;
	private LinkedNode tail = null;

	public LinkedList() {
	}

	public LinkedNode getHead() {
		return head;
	}

	public LinkedNode getTail() {
		return tail;
	}

	public boolean contains(LinkedNode n) {
		// Judged only by head/tail identity or the node's own links, so a node linked into another
		// list also counts.
		return head == n || tail == n || n.previous != null || n.next != null;
	}

	public void remove(LinkedNode n) {
		if (head == null)
			throw new RuntimeException("链表是空的，不能删除节点：" + n);
		// Tail must move before deleteFrom, which clears n.previous.
		if (n == tail)//是删除的tail
			tail = tail.previous;

		head = n.deleteFrom(head);
	}

	public void add(LinkedNode n) {
		if (this.contains(n))//增加已经存在的节点，先去掉
			remove(n);

		if (tail != null) {
			tail.addAfterMe(n);
			tail = n;
		} else { //创建新的链表
			tail = n;
			head = n;
		}
	}

	public void addBefore(LinkedNode target, LinkedNode toBeBefore) {
		if (this.contains(toBeBefore))//增加已经存在的节点，先去掉
			remove(toBeBefore);

		if (target == null || !contains(target)) {
			throw new RuntimeException("不能在空节点前插入节点！");
		}
		target.addBeforeMe(toBeBefore);
		if (target == head)//修改了头
			head = toBeBefore;
	}

	public void addAfter(LinkedNode target, LinkedNode toBeAfter) {
		if (this.contains(toBeAfter))//增加已经存在的节点，先去掉
			remove(toBeAfter);

		if (target == null || !contains(target)) {
			throw new RuntimeException("不能在空节点后插入节点！");
		}
		target.addAfterMe(toBeAfter);
		if (target == tail)//修改了尾
			tail = toBeAfter;
	}

	public void addAsHead(LinkedNode n) {
		if (this.contains(n))//增加已经存在的节点，先去掉
			remove(n);

		if (head != null) {
			this.addBefore(head, n);
			//head会被变化
		} else { //创建新的链表
			head = n;
			tail = n;
		}
	}

	public void print() {
		LinkedNode node = this.head;
		while (node != null) {
			System.out.println(node + " -> ");
			node = node.next;
		}
		System.out.println();
	}

	public void removeAllElements() {
		while (head != null) {
			// Each remove makes the next node the head and clears the removed node's links.
			remove(head);
		}
		tail = null;
	}
}
