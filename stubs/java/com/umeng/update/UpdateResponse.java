// Stand-in for the Umeng update SDK's update description (com.umeng.update.UpdateResponse); it is only passed through.
package com.umeng.update;

public class UpdateResponse {
}
