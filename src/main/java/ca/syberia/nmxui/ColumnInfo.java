/*
 * Describes one table column: name, data class, width, horizontal alignment and an optional
 * validator. getRenderer returns null for Boolean columns. Any other column gets a new
 * ValidatedTableCellRenderer built from the validator and this alignment.
 */
package ca.syberia.nmxui;

import ca.syberia.uitools.DoubleValidator;

import javax.swing.table.TableCellRenderer;

public class ColumnInfo {
	
	private String name;
	private Class dataClass;
	private int width;
	private int alignment;
	private DoubleValidator validator;
	/**
	 * Lazily filled cache of Boolean's Class object, shared by all instances.
	 */
	static Class booleanClass;

	public ColumnInfo(String colName, Class colClass,
					int colWidth, int colAlign, DoubleValidator dv) {
		name = colName;
		dataClass = colClass;
		width = colWidth;
		alignment = colAlign;
		validator = dv;
	}

	public ColumnInfo(String colName, Class colClass,
					int colWidth, int colAlign) {
		// Columns made this way have a null validator, which is passed on unchanged to the
		// renderer.
		this(colName, colClass, colWidth, colAlign, null);
	}
	
	public String getName() {
		return name;
	}
	
	public Class getDataClass() {
		return dataClass;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getAlignment() {
		return alignment;
	}
	
	public TableCellRenderer getRenderer() {
		Class dataClass = this.dataClass;
		Class c = booleanClass;
		// Resolved once on the first call and reused afterwards; a lookup failure is rethrown as
		// NoClassDefFoundError.
		if (c == null) {
			try {
				c = Class.forName("java.lang.Boolean");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			booleanClass = c;
		}
		// Returns null for Boolean columns, leaving the caller to choose a renderer.
		if (dataClass.equals(c)) {
			return null;
		}
		ValidatedTableCellRenderer tcr =
					new ValidatedTableCellRenderer(validator);
		tcr.setHorizontalAlignment(alignment);
		return tcr;
	}
	
}
