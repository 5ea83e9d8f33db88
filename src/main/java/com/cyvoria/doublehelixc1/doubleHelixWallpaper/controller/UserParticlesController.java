/*
 * Keeps a fixed pool of short-lived particles that touch drags spawn. Each drag event unprojects
 * the touch through the camera's inverse view-projection into a world-space ray and fires the
 * first idle particle from one unit along that ray. The particle moves along the ray direction
 * plus a random jitter. Each frame, update steps every pooled particle and hands the whole pool to
 * userParticlesMesh, which is sized to the same count.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import android.opengl.Matrix;

import app.util.gl.tools.Projection;
import app.graphics.camera.Camera;
import app.math.vector.Vector3;
import app.scene2.Particle;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh.UserParticlesMesh;

import java.util.Vector;

public class UserParticlesController implements IController {
    private DoubleHelixWallpaper wallpaper;

    private final int MAX_USER_PARTICLES = 75;

    /**
     * Filled to MAX_USER_PARTICLES in the constructor and never resized, so particles are reused
     * rather than allocated.
     */
    private Vector<UserParticles> userParticlesVector = new Vector<UserParticles>();

    /**
     * Starts at construction time, so drags within the first 20 ms after creation spawn nothing.
     */
    private long lastParticleAddedTime = System.currentTimeMillis();

    private UserParticlesMesh userParticlesMesh;

    public static float particlesSize = 5.0f;

    public UserParticlesController(final DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        userParticlesMesh = new UserParticlesMesh(MAX_USER_PARTICLES);

        for (int i = 0; i<MAX_USER_PARTICLES; i++) {
            UserParticles particles = new UserParticles();

            this.userParticlesVector.add(particles);
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destructor() {

    }

    @Override
    public void update(final float deltaSeconds) {
        for(int i = 0; i < this.userParticlesVector.size(); i++) {
            UserParticles userParticles = this.userParticlesVector.elementAt(i);

            userParticles.update(deltaSeconds);
        }

        // The mesh receives every pooled particle, alive or not. Idle ones stay far off-screen
        // through their Y position.
        this.userParticlesMesh.setParticles(this.userParticlesVector);
    }

    public UserParticlesMesh getUserParticlesMesh() {
        return this.userParticlesMesh;
    }

    public void handleTouchDrag(float touchPointX, float touchPointY) {
        // Throttles spawning to at most one particle per 20 ms, roughly 50 per second, however
        // often drag events arrive.
        if (System.currentTimeMillis() - lastParticleAddedTime <= 20) {
            return;
        }

        lastParticleAddedTime = System.currentTimeMillis();

        Camera camera = this.wallpaper.getCamera();

        // The touch point is expected in normalised device coordinates. Z of -1 and 1 pick the
        // near and far clip planes on the same screen point.
        float[] nearPoint = {touchPointX, touchPointY, -1.0f, 1.0f};
        float[] farPoint = {touchPointX, touchPointY, 1.0f, 1.0f};
        float[] nearResults = new float[4];
        float[] farResults = new float[4];

        // transform normalised coordinates back to world coordinates
        Matrix.multiplyMV(nearResults, 0, camera.getInverseViewProjection(), 0, nearPoint, 0);
        Matrix.multiplyMV(farResults, 0, camera.getInverseViewProjection(), 0, farPoint, 0);

        // dehomogenise (just in case)
        Projection.dehomogenize(nearResults);
        Projection.dehomogenize(farResults);

        float nearX = nearResults[0];
        float nearY = nearResults[1];
        float nearZ = nearResults[2];
        float farX = farResults[0];
        float farY = farResults[1];
        float farZ = farResults[2];

        // From here far holds the ray direction from the near point, not a position.
        farX -= nearX;
        farY -= nearY;
        farZ -= nearZ;

        for (int i = 0; i < this.userParticlesVector.size(); i++) {
            UserParticles userParticles = this.userParticlesVector.elementAt(i);
            if (!userParticles.isAlive()) {
                // The direction is normalised only for the first idle particle found, because the
                // method returns right after firing it. A zero-length ray throws.
                float length = farX*farX+farY*farY+farZ*farZ;
                if (0 == length) {
                    throw new RuntimeException("can't normalize vector, length == 0.0");
                } else if (1 != length) {
                    length =(float)Math.sqrt(length);
                    farX /= length;
                    farY /= length;
                    farZ /= length;
                }

                // Spawns one world unit along the ray from the near-plane point.
                float userParticlesDistance = 1.0f;

                userParticles.setPosition(
                        new Vector3(
                                nearX + userParticlesDistance*farX,
                                nearY + userParticlesDistance*farY,
                                nearZ + userParticlesDistance*farZ
                        )
                );
                // Each axis gets jitter in the range of about -0.5 to 0.5. Z subtracts the random
                // value, but the range is the same.
                userParticles.fire(
                        new Vector3(
                                farX + (float) Math.random() - 0.5f,
                                farY + (float) Math.random() - 0.5f,
                                farZ - (float) Math.random() + 0.5f
                        )
                );

                // Fires at most one particle per drag event. When every particle is alive, the
                // event spawns nothing.
                return;
            }
        }
    }

    /**
     * Wraps one Particle with a lifetime. The particle's rotation vector serves as its velocity,
     * and alive gates both motion and respawning.
     */
    public class UserParticles {
        private boolean alive = false;

        private long liveTime = 1000;
        private long liveStartTime = -1;

        private Particle particle = new Particle();

        public UserParticles() {
            particle.position.x = 0;
            // A Y of Float.MAX_VALUE keeps a never-fired particle out of view.
            particle.position.y = Float.MAX_VALUE;
            particle.position.z = 0;
        }

        /**
         * Uses explicit Euler steps. Position moves by the old velocity, then velocity gains
         * (acceleration + force) × dt and is damped, and force is cleared so it applies for one
         * frame only. A negative dt skips motion but still checks the lifetime.
         */
        private void update(final float deltaSeconds) {
            if(alive) {
                // integrate the particle's motion over the frame
                if (!(deltaSeconds < 0.0f)) {
                    Vector3 velocity = particle.rotation;
                    particle.position.addInPlace(velocity.x * deltaSeconds, velocity.y * deltaSeconds, velocity.z * deltaSeconds);

                    Vector3 acceleration = particle.acceleration;
                    Vector3 force = particle.force;
                    particle.rotation.addInPlace(
                            (acceleration.x + force.x * 1.0f) * deltaSeconds,
                            (acceleration.y + force.y * 1.0f) * deltaSeconds,
                            (acceleration.z + force.z * 1.0f) * deltaSeconds
                    );

                    // Raising damping to the power dt keeps decay independent of frame rate. For
                    // example, damping 0.5 over dt 0.5 scales velocity by about 0.707.
                    float damping = (float) Math.pow(particle.damping, deltaSeconds);
                    particle.rotation.x *= damping;
                    particle.rotation.y *= damping;
                    particle.rotation.z *= damping;

                    particle.force.x = 0.0f;
                    particle.force.y = 0.0f;
                    particle.force.z = 0.0f;
                }
                // After liveTime, 1000 ms, the particle goes idle and drops to Y = 100, so
                // handleTouchDrag can reuse it.
                if (System.currentTimeMillis() - liveStartTime > liveTime) {
                    alive = false;
                    liveStartTime = -1;

                    particle.position.y = 100;
                }
            }
        }

        /**
         * Ignored while alive. The given vector becomes the velocity by reference, and update then
         * changes it in place.
         */
        public void fire(Vector3 velocity) {
            if (!alive) {
                alive = true;
                liveStartTime = System.currentTimeMillis();
                particle.rotation = velocity;
            }
        }

        /**
         * Replaces the position reference, so later motion changes the Vector3 passed in.
         */
        public void setPosition(Vector3 position) {
            particle.position = position;
        }

        public Particle getParticle() {
            return particle;
        }

        public boolean isAlive() {
            return alive;
        }

    }
}
