// Stand-in for the skeleton-animation library the game was built with, which can't be had here.
// It reads a skeleton from an XML resource under res/layout (compiled by aapt) of this form:
//   <skeleton>
//     <armature name="walk">
//       <bone name="body" region="zombie_body" x="0" y="60" rotation="0"/>
//       <animation name="walk" frames="40">
//         <key bone="body" frame="0" x="0" y="2" rotation="-5"/>
//       </animation>
//     </armature>
//   </skeleton>
// Bones are drawn in file order; x, y place the centre of the bone's atlas region relative to the
// armature position, rotation (degrees) turns it about that centre. A key's x, y, rotation add to
// the bone's rest pose at that frame and are tweened linearly between keys; missing values are 0.
package skeleton;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.xmlpull.v1.XmlPullParser;

import skeleton.objects.Skeleton;

public class SkeletonFactory {

    public static Skeleton createAnimationFromResource(int id) {
        XmlResourceParser xml = ((Activity) Gdx.app).getResources().getXml(id);
        Skeleton skeleton = new Skeleton();
        Skeleton.Armature armature = null;
        Skeleton.Animation animation = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if (tag.equals("armature")) {
                    armature = new Skeleton.Armature();
                    skeleton.armatures.put(xml.getAttributeValue(null, "name"), armature);
                } else if (tag.equals("bone")) {
                    armature.bones.add(pose(xml, "name"));
                } else if (tag.equals("animation")) {
                    animation = new Skeleton.Animation();
                    animation.frames = (int) number(xml, "frames");
                    armature.animations.put(xml.getAttributeValue(null, "name"), animation);
                } else if (tag.equals("key")) {
                    animation.keys.add(pose(xml, "bone"));
                }
            }
        } catch (Exception e) {
            throw new GdxRuntimeException("Can't read skeleton resource " + id, e);
        } finally {
            xml.close();
        }
        return skeleton;
    }

    private static Skeleton.Pose pose(XmlResourceParser xml, String boneAttribute) {
        Skeleton.Pose pose = new Skeleton.Pose();
        pose.bone = xml.getAttributeValue(null, boneAttribute);
        pose.region = xml.getAttributeValue(null, "region");
        pose.frame = (int) number(xml, "frame");
        pose.x = number(xml, "x");
        pose.y = number(xml, "y");
        pose.rotation = number(xml, "rotation");
        return pose;
    }

    private static float number(XmlResourceParser xml, String name) {
        String value = xml.getAttributeValue(null, name);
        return value == null ? 0 : Float.parseFloat(value);
    }
}
