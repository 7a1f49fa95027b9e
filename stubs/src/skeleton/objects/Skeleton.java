// Stand-in for the skeleton-animation library the game was built with, which can't be had here:
// the data of one skeleton XML resource, read by SkeletonFactory (which describes the format).
package skeleton.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import skeleton.SkeletonArmature;

public class Skeleton {

    /** A bone's rest pose, or one key of an animation (then x, y, rotation add to the rest pose). */
    public static class Pose {
        public String bone, region;
        public int frame;
        public float x, y, rotation;
    }

    public static class Animation {
        public int frames;
        public final Array<Pose> keys = new Array<Pose>();
    }

    /** Bones in drawing order, and animations by name. */
    public static class Armature {
        public final Array<Pose> bones = new Array<Pose>();
        public final ObjectMap<String, Animation> animations = new ObjectMap<String, Animation>();
    }

    public final ObjectMap<String, Armature> armatures = new ObjectMap<String, Armature>();

    /** Each call gives a new armature with its own position and animation state. */
    public SkeletonArmature buildArmature(String name) {
        return new SkeletonArmature(armatures.get(name));
    }
}
