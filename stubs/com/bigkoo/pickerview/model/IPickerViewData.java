// Stand-in for the PickerView library (com.bigkoo.pickerview): an item that gives the text a
// picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
