/*
 * Serves as the base for renderers that cast Box2D rays and draw each one up to where it first
 * hits. The constructor registers the renderer in owner.opaqueItems, sizes the per-ray hit arrays
 * and vertex buffer, sets the colour and calls setAngle. Subclasses fill hitX, hitY and
 * hitFraction through rayCallback, build the meshes in rebuild and draw them in render. isStatic
 * and needsRebuild decide whether a rebuild can be skipped.
 */
package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Disposable;

public abstract class AbstractAimRenderer implements Disposable {
    static final Color defaultColor = new Color(0.75f, 0.75f, 0.5f, 0.75f);
    static final float defaultPackedColor = Color.toFloatBits(0f, 0f, 0f, 0f);
    protected final Color color = new Color();
    protected final Vector2 tempVector = new Vector2();
    protected StageRenderer owner;
    protected float angle;
    protected int segments, pointCount;
    protected float[] vertexBuffer;
    protected boolean enabled = true, drawBands = true, hidden = false, isStatic = false, paused = false, needsRebuild = true, ignoreOwnBody =    false;
    protected float packedColor, bandWidth = 2.5f;
    protected int pointIndex = 0;
    protected Mesh lineMesh, bandMesh;
    protected float[] hitX, hitY, hitFraction;
    public AbstractAimRenderer(StageRenderer renderer, final Color color, final float angle) {
        renderer.opaqueItems.add(this);
        owner = renderer;
        segments = 512;
        pointCount =    segments +    1;
        // 8 floats per point hold two vertices of x, y, packed colour and s; 513 points give 4104
        // floats.
        vertexBuffer = new float[pointCount * 8];
        hitX = new float[pointCount];
        hitY = new float[pointCount];
        hitFraction = new float[pointCount];
        if (color != null)
            this.color.set(color);
        else
            this.color.set(defaultColor);
        packedColor = this.color.toFloatBits();
        if (isStatic)
            needsRebuild    =   true;
        setBandWidth(Float.POSITIVE_INFINITY);
        // setAngle is a subclass override called before the subclass constructor body runs, so it
        // must rely only on fields it sets itself.
        setAngle(angle);
    }
    Filter filter = null;
    public final void setFilter(short categoryBits, short groupIndex, short maskBits) {
        filter = new Filter();
        filter.categoryBits = categoryBits;
        filter.groupIndex = groupIndex;
        filter.maskBits = maskBits;
    }
    final RayCastCallback rayCallback    = new RayCastCallback() {
        @Override
        public final float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (queryFilter != null && !passesFilter(fixture))
                return -1f;
            if (filter != null) {
                Filter otherFilter = fixture.getFilterData();
                boolean process = false;

                // Box2D uses the same rule for contacts: a shared non-zero group decides by its
                // sign, otherwise each side's mask must include the other's category.
                if (filter.groupIndex ==   0 ||   filter.groupIndex !=   otherFilter.groupIndex)
                    process = (filter.maskBits &   otherFilter.categoryBits) !=   0 && (filter.categoryBits & otherFilter.maskBits) != 0;
                else
                    process = filter.groupIndex > 0;
                // A return of -1 tells Box2D to skip the fixture and continue the ray.
                if (!process)
                    return -1f;
            }
            if (ignoreOwnBody && fixture.getBody() == getBody())
                return -1f;
            // The caller sets pointIndex before each rayCast, so the hit lands in that ray's slot;
            // returning fraction clips the ray, so the last report kept is the closest hit.
            hitX[pointIndex] = point.x;
            hitY[pointIndex] = point.y;
            hitFraction[pointIndex] = fraction;
            return fraction;
        }
    };
    static private    Filter queryFilter = null;
    static    boolean passesFilter(    Fixture fixture) {
        Filter otherFilter = fixture.getFilterData();
        if (queryFilter.groupIndex != 0 &&   queryFilter.groupIndex ==   otherFilter.groupIndex)
            return queryFilter.groupIndex > 0;
        return (queryFilter.maskBits &   otherFilter.categoryBits) !=   0 && (queryFilter.categoryBits & otherFilter.maskBits) != 0;
    }
    @Override
    public final void dispose() {
        // Both meshes are created by the subclass constructor, so dispose relies on that
        // constructor having finished.
        lineMesh.dispose();
        bandMesh.dispose();
    }
    public abstract void setAngle(float angle);
    public abstract Body getBody();
    abstract void rebuild();
    public final void setBandWidth(float width) {
        bandWidth = width;
        // A rebuild is flagged only when isStatic is set.
        if (isStatic)
            needsRebuild = true;
    }
    abstract void render();
    public final void invalidate() {
        drawBands = true;
        if (isStatic)
            needsRebuild = true;
    }
}
