// Stand-in for the egame manager SDK's init callback (cn.play.egamemanager.SDKInitCallback).
package cn.play.egamemanager;

public interface SDKInitCallback {
    void InitSucceed();

    void InitFailed(int errorCode);
}
