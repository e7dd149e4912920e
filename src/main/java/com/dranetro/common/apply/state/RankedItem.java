/*
 * Text holder for a caption with a position index, an optional rank and a label. The label always
 * starts null.
 */
package com.dranetro.common.apply.state;

public class RankedItem extends TextHolder {
		private int index;
		private int rank;	
		private String label;

		/**
		 * Delegates with rank -1. A RankedItem("A", 2) therefore has index 2 and rank -1.
		 */
		public RankedItem(final String caption, int index) {
			this(caption,index,-1);
		}
		
		public RankedItem(final String caption, int index, int rank) {
			this.value = caption;
			this.index=index;
			this.rank=rank;			
			label=null;			
		}
		
		public int getIndex() {
			return this.index;
		}
		public int getRank() {
			return this.rank;
		}
		
	}
