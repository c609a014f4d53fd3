package com.lorverix.company.entity;

/**
 * A first-level goods class: named like a second-level one, with its second-level classes.
 */
public class OneClassEntity extends TwoClassEntity {
	private TwoClassEntity[] children;

	public TwoClassEntity[] getChildren() {
		return children;
	}
}
