// Stand-in for the skeleton-animation library the game was built with, which can't be had here:
// one figure built from a Skeleton's armature, drawn bone by bone from an atlas.
package skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import skeleton.objects.Skeleton;

public class SkeletonArmature {

    public final SkeletonAnimation animation;

    private final Skeleton.Armature data;
    private final TextureRegion[] regions;
    private final Skeleton.Pose pose = new Skeleton.Pose();
    private float x, y, scale = 1;

    public SkeletonArmature(Skeleton.Armature data) {
        this.data = data;
        regions = new TextureRegion[data.bones.size];
        animation = new SkeletonAnimation(data);
    }

    public void setTextureAtlas(TextureAtlas atlas) {
        for (int i = 0; i < regions.length; i++) {
            regions[i] = atlas.findRegion(data.bones.get(i).region);
        }
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Advances the animation by one frame. */
    public void update() {
        animation.update();
    }

    public void render(Batch batch) {
        for (int i = 0; i < regions.length; i++) {
            animation.pose(data.bones.get(i), pose);
            TextureRegion region = regions[i];
            float w = region.getRegionWidth(), h = region.getRegionHeight();
            batch.draw(region, x + pose.x * scale - w / 2, y + pose.y * scale - h / 2, w / 2, h / 2,
                    w, h, scale, scale, pose.rotation);
        }
    }
}
