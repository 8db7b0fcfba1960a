/*
 * Casts a row of parallel rays across the owner's view at a given angle and draws each ray, cut at
 * its first hit, plus an optional band beyond the hit. rebuild places the rays, casts them through
 * the base rayCallback, and writes start and hit vertices into lineMesh and hit-plus-band vertices
 * into bandMesh. render draws both as triangle strips. setAngle caches the sine and cosine that
 * rebuild uses.
 */
package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public final class AimRenderer extends AbstractAimRenderer {
    protected final Vector2[]    startPoints, endPoints;
    protected float cosAngle, sinAngle;
    protected Body body;
    public AimRenderer(StageRenderer renderer, final Color color, final float angle) {
        super(renderer, color, angle);
        // Two vertices per segment: (513 - 1) × 2 = 1024, the vertex count passed to render.
        pointCount = (pointCount - 1) * 2;
        startPoints = new Vector2[segments];
        endPoints = new Vector2[segments];
        for (int i = 0; i < segments; i++) {
            startPoints[i] = new Vector2();
            endPoints[i] = new Vector2();
        }
        lineMesh = new Mesh(Mesh.VertexDataType.VertexArray, isStatic, pointCount, 0,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "vertex_positions"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "quad_colors"),
                new VertexAttribute(VertexAttributes.Usage.Generic, 1, "s"));
        bandMesh = new Mesh(Mesh.VertexDataType.VertexArray, isStatic, pointCount, 0,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "vertex_positions"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "quad_colors"),
                new VertexAttribute(VertexAttributes.Usage.Generic, 1, "s"));
        // rebuild runs last because it needs the point arrays and both meshes.
        rebuild();
    }
    @Override
    public final Body getBody() {
        return body;
    }
    @Override
    public final void setAngle(float angle) {
        this.angle = angle;
        sinAngle = MathUtils.sinDeg(angle);
        cosAngle = MathUtils.cosDeg(angle);
        if (isStatic)
            needsRebuild    =   true;
    }
    @Override
    final void rebuild() {
        // Rebuilds every call while isStatic is false; otherwise only when needsRebuild is set.
        if (!(!isStatic || needsRebuild))
            return;
        needsRebuild = false;
        int j;
        // larger of the visible width and height
        float half    =   owner.maxX - owner.minX;
        float height = owner.maxY - owner.minY;
        if (!(half > height))
            half = height;
        // The offset direction (cos, sin) is at right angles to the step direction (-sin, cos).
        // Each ray is 2 × half long.
        float offsetX = half * cosAngle;
        float offsetY = half * sinAngle;
        // When half is below about 0.32, both squared offsets fall under 0.1, and the offset
        // becomes (1, 1) so the rays keep some length.
        if (offsetX*offsetX < 0.1f && offsetY*offsetY < 0.1f)
            offsetX = offsetY = 1;
        float startX = -half * sinAngle;
        float startY =    half * cosAngle;
        float midX = (owner.minX + owner.maxX)*0.5f - startX;
        float midY = (owner.minY + owner.maxY)*0.5f - startY;
        // The step vector divides the 2 × half span across the rays into segments - 1 gaps; half
        // 20 gives steps 40 / 511 ≈ 0.078 long.
        float stepX = (2.0f * startX) / (segments-1);
        midX = MathUtils.floor(midX / (stepX*2.0f)) * stepX*2.0f;
        float stepY = (2.0f * startY) / (segments-1);
        midY = MathUtils.ceil(midY / (stepY*2.0f)) * stepY*2.0f;
        for (int i = 0; i < segments; i++) {
            float xposi = (i * stepX) + midX;
            float yposi = (i * stepY) + midY;
            // pointIndex tells rayCallback which slot to write.
            pointIndex = i;
            // Hit slots start at the ray's end point, so a ray that hits nothing, or is not cast
            // because the world is missing or the renderer hidden, is drawn full length.
            hitX[i] = endPoints[i].x = xposi + offsetX;
            hitY[i] = endPoints[i].y = yposi + offsetY;
            startPoints[i].x = xposi - offsetX;
            startPoints[i].y = yposi - offsetY;
            if (!(owner.physicsWorld    ==   null   ||   hidden))
                owner.physicsWorld.rayCast(rayCallback,startPoints[i],endPoints[i]);
        }
        int idx = 0;
        // Each segment writes 8 floats: the ray start, then its hit point, each as x, y, packed
        // colour and s = 1.
        for (j = 0; j < segments; j++) {
            vertexBuffer[idx++] = startPoints[j].x;
            vertexBuffer[idx++] = startPoints[j].y;
            vertexBuffer[idx++] = packedColor;
            vertexBuffer[idx++] = 1;
            vertexBuffer[idx++] = hitX[j];
            vertexBuffer[idx++] = hitY[j];
            vertexBuffer[idx++] = packedColor;
            vertexBuffer[idx++] = 1;
        }
        lineMesh.setVertices(vertexBuffer, 0, idx);
        idx = 0;
        // bandMesh is refilled only when bands are on and the renderer is not hidden, the same
        // condition render checks before drawing it.
        if (!(!drawBands ||   hidden)) {
            for (j = 0; j < segments; j++) {
                vertexBuffer[idx++] = hitX[j];
                vertexBuffer[idx++] = hitY[j];
                vertexBuffer[idx++] = packedColor;
                vertexBuffer[idx++] = 1;
                // The band runs from the hit point bandWidth units along (cos, sin), the direction
                // each ray travels from start to end.
                vertexBuffer[idx++] = hitX[j] + bandWidth * cosAngle;
                vertexBuffer[idx++] = hitY[j] + bandWidth * sinAngle;
                // The band's far end uses defaultPackedColor; its near end uses packedColor.
                vertexBuffer[idx++] = defaultPackedColor;
                vertexBuffer[idx++] = 1;
            }
            bandMesh.setVertices(vertexBuffer, 0, idx);
        }
    }
    @Override
    final void render() {
        owner.drawCount++;
        // The 1024 vertices of pointCount cover all 512 segments in one strip.
        lineMesh.render(owner.defaultShader, GL20.GL_TRIANGLE_STRIP, 0, pointCount);
        if (drawBands && !hidden)
            bandMesh.render(owner.defaultShader, GL20.GL_TRIANGLE_STRIP, 0, pointCount);
    }
}
