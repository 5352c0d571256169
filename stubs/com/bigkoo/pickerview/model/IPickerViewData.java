// Stand-in for PickerView's IPickerViewData (the library is not served here): an item that the
// options picker shows by its text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
