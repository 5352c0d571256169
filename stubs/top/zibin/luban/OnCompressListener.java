// Stand-in for the Luban library (top.zibin.luban): told when compressing starts, and of each
// compressed file or failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
