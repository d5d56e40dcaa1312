package evrilio.talren.gui.tablemodel;

import java.util.Locale;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ToDoubleFunction;

import evrilio.common.Resource;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.DoubleEdit;

/**
 * Строка таблицы геометрии стены, отображающая свойство объекта указанного типа.
 * @param <T> тип объекта, из которого извлекается отображаемое в таблице значение.
 */
public class DefaultWallGeometryTableRow<T> implements WallGeometryTableRow {
    private final T object;
    private final String propertyName;
    private final ToDoubleFunction<T> propertyValueGetter;
    /**
     * Null only when the read-only constructor is used; this null is what makes the row
     * non-editable.
     */
    private final ObjDoubleConsumer<T> propertyValueSetter;
    private final String propertyUnit;
    private final String propertyDescription;
    /**
     * Создание объекта особого класса "строка таблицы размеров основных элементов" с возможным редактированием соответсвующего поля.
     * @param object           Объект, для которого предназначена строка таблицы
     * @param propertyName     Наименование отображаемого в таблице свойства
     * @param propertyValueGetter Ссылка на функцию, возвращающую значение этого свойства
     * @param propertyValueSetter Ссылка на функцию, позволяющую изменить значение этого свойства
     * @param propertyUnit     Единица измерения, в которой отображается в таблице свойство.
     * @param propertyDescription Описание физического смысла свойства
     */
    public DefaultWallGeometryTableRow(T object, String propertyName,
            ToDoubleFunction<T> propertyValueGetter,
            ObjDoubleConsumer<T> propertyValueSetter,
            String propertyUnit, String propertyDescription) {
        this.object = object;
        this.propertyName = propertyName;
        this.propertyValueGetter = propertyValueGetter;
        this.propertyValueSetter = propertyValueSetter;
        this.propertyUnit = propertyUnit;
        this.propertyDescription = propertyDescription;
    }
    /**
     * Создание объекта особого класса "строка таблицы размеров основных элементов" без возможности редактирования соответсвующего поля.
     * @param object           Объект, для которого предназначена строка таблицы
     * @param propertyName     Наименование отображаемого в таблице свойства
     * @param propertyValueGetter Ссылка на функцию, возвращающую значение этого свойства
     * @param propertyUnit     Единица измерения, в которой отображается в таблице свойство.
     * @param propertyDescription Описание физического смысла свойства
     */
    public DefaultWallGeometryTableRow(T object, String propertyName,
            ToDoubleFunction<T> propertyValueGetter, String propertyUnit,
            String propertyDescription) {
        this.object = object;
        this.propertyName = propertyName;
        this.propertyValueGetter = propertyValueGetter;
        // A null setter makes isPropertyValueEditable return false, and setPropertyValue then does
        // nothing.
        this.propertyValueSetter = null;
        this.propertyUnit = propertyUnit;
        this.propertyDescription = propertyDescription;
    }

    @Override
    public String getPropertyName() {
        return this.propertyName;
    }

    @Override
    public double getPropertyValue() {
        // Reads from the object on every call, so the table shows the current value without
        // caching it.
        return this.propertyValueGetter.applyAsDouble(this.object);
    }

    @Override
    public void setPropertyValue(double value) {
        // Calls on a read-only row are dropped silently: nothing is added to the undo history and
        // no refresh happens.
        if (this.propertyValueSetter != null) {
            // The change goes through a DoubleEdit registered with the application's undo manager,
            // so it can be undone. The undo text is the "modification_de" label followed by the
            // description in quotes, with its first letter lowercased in the default locale. An
            // editable row needs a non-empty description, or substring(0,1) throws.
            MainFrame.getMainFrame().getUndoManager().addEdit(
                    new DoubleEdit<>(this.object, value, this.propertyValueGetter,
                            this.propertyValueSetter,
                            Resource.getLabel("modification_de") + " \""+
                            this.propertyDescription.substring(0,1).toLowerCase(Locale.getDefault()) +
                            this.propertyDescription.substring(1) + "\"").doo());
            // Refreshes the whole main frame after the edit so other views show the new value.
            MainFrame.getMainFrame().updateAll();
        }

    }

    @Override
    public boolean isPropertyValueEditable() {
        return this.propertyValueSetter != null;
    }

    @Override
    public String getPropertyUnit() {
        return this.propertyUnit;
    }

    @Override
    public String getPropertyDescription() {
        return this.propertyDescription;
    }
}
