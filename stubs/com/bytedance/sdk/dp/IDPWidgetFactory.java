// Stand-in for the Bytedance Pangle content SDK (com.bytedance.sdk.dp, a short-video content service, not
// served): makes the content widgets.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
