/*
 * Numeric cell editor that shows decimals with a comma, accepts a comma or a dot, and keeps
 * editing open (red border) until the text parses. The table supplies the column class when
 * editing starts; stopCellEditing parses the text into that type and getCellEditorValue returns
 * the parsed value.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Éditeur de cellules numériques : accepte la virgule ou le point décimal, sélectionne le texte à
 * l'ouverture et refuse (cadre rouge) une saisie qui n'est pas un nombre.
 */
public class SmartCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * Parse target, refreshed from the table each time editing starts; Integer columns parse as
	 * Integer, every other class as Double.
	 */
	private Class<?> columnClass = Double.class;
	private Object value;

	public SmartCellEditor()
	{
		super(new JTextField());
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		this.columnClass = table.getColumnClass(column);
		JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		textField.setText(value == null ? "" : value.toString().replace('.', ','));
		textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Deferred so that the selection runs after the table has finished installing the field.
		SwingUtilities.invokeLater(textField::selectAll);
		return textField;
	}

	@Override
	public boolean stopCellEditing()
	{
		JTextField textField = (JTextField) getComponent();
		// For example "1,5" becomes "1.5" and gives 1.5 for a Double column, but fails on an
		// Integer column. Empty text fails too, so the red border shows.
		String text = textField.getText().trim().replace(',', '.');
		try {
			if(Integer.class.equals(columnClass))
				value = Integer.valueOf(text);
			else
				value = Double.valueOf(text);
		} catch(NumberFormatException e) {
			textField.setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue()
	{
		// Last successfully parsed value; it is only updated when stopCellEditing parses without
		// error.
		return value;
	}
}
