// Stand-in for the skeleton-animation library the game was built with, which can't be had here:
// plays one of an armature's animations, tweening the keys linearly.
package skeleton;

import com.badlogic.gdx.utils.Array;

import skeleton.objects.Skeleton;

public class SkeletonAnimation {

    private final Skeleton.Armature data;
    private Skeleton.Animation current;
    private float frame, duration, timeScale = 1;
    private boolean loop;

    SkeletonAnimation(Skeleton.Armature data) {
        this.data = data;
    }

    /** Frames advanced per update; 1 is the animation's own speed. */
    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    /**
     * Plays the named animation from its first frame. A durationFrames of -1 keeps the animation's
     * own length. The stand-in starts at once and tweens linearly, so fadeInFrames and easing are
     * not used.
     */
    public void gotoAndPlay(String name, int fadeInFrames, int durationFrames, boolean loop, int easing) {
        current = data.animations.get(name);
        duration = durationFrames > 0 ? durationFrames : current.frames;
        this.loop = loop;
        frame = 0;
    }

    void update() {
        if (current == null) {
            return;
        }
        frame += timeScale;
        if (frame >= duration) {
            frame = loop ? frame % duration : duration;
        }
    }

    /** Writes the bone's pose at the current frame into out. */
    void pose(Skeleton.Pose bone, Skeleton.Pose out) {
        out.x = bone.x;
        out.y = bone.y;
        out.rotation = bone.rotation;
        if (current == null) {
            return;
        }
        float at = frame * current.frames / duration;
        Array<Skeleton.Pose> keys = current.keys;
        Skeleton.Pose before = null, after = null;
        for (int i = 0; i < keys.size; i++) {
            Skeleton.Pose key = keys.get(i);
            if (!key.bone.equals(bone.bone)) {
                continue;
            }
            if (key.frame <= at && (before == null || key.frame >= before.frame)) {
                before = key;
            }
            if (key.frame >= at && (after == null || key.frame < after.frame)) {
                after = key;
            }
        }
        if (before == null) {
            before = after;
        }
        if (after == null) {
            after = before;
        }
        if (before == null) {
            return;
        }
        float t = after.frame == before.frame ? 0 : (at - before.frame) / (after.frame - before.frame);
        out.x += before.x + (after.x - before.x) * t;
        out.y += before.y + (after.y - before.y) * t;
        out.rotation += before.rotation + (after.rotation - before.rotation) * t;
    }
}
