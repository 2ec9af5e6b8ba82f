/*
 * List of categories with value equality. getCategories replaces a null or empty list with a fresh
 * empty one, and equality compares the two lists item by item in order, each category by name,
 * text and image.
 */
package com.garvonor.data.model;

import java.util.ArrayList;
import java.util.List;

public class Categories {

	private List<Category> categories;

	public List<Category> getCategories() {
		if (categories == null || categories.size() == 0) {
			categories = new ArrayList<Category>();
		}
		return categories;
	}

	public class Category {

		private String name;
		private String text;
		private String image;

		public String getName() {
			return name;
		}

		public String getText() {
			// A null text is stored as empty, so equals treats a missing text the same as an empty
			// one.
			if (text == null) {
				text = "";
			}
			return text;
		}

		public String getImage() {
			return image;
		}

		/**
		 * A null or non-Category argument, or a null name or image, throws inside the try, and the
		 * catch then falls back to identity.
		 */
		@Override
		public boolean equals(Object o) {
			try {
				Category c2 = (Category) o;

				if (this.getName().equals(c2.getName())
						&& this.getText().equals(c2.getText())
						&& this.getImage().equals(c2.getImage()))
					return true;
				else
					return false;
			} catch (Exception e) {
				return super.equals(o);
			}
		}

	}

	/**
	 * The catch falls back to identity when the argument is null or not Categories, or when this
	 * list is still null.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		try {
			Categories c2 = (Categories) o;

			if (this.categories.size() == c2.getCategories().size()) {
				int index = 0;
				for (index = 0; index < this.categories.size(); ++index) {
					if (!this.categories.get(index).equals(
							c2.getCategories().get(index))) {
						break;
					}
				}
				// index reaches the size only when no pair broke the loop, so equal sizes with
				// every pair equal give true, and two empty lists are equal.
				if (index == this.categories.size()) {
					isEqual = true;
				}
			}

		} catch (Exception e) {
			isEqual = super.equals(o);
		}
		return isEqual;
	}
}
