/*
 * Stores and looks up coordinate system entities in an ObjectBox database for the
 * CoordinateSystemRepository contract. Each suspend method switches to Dispatchers.IO, then calls
 * withBox, which takes the BoxStore the BoxStoreManager passes to its callback and runs one box
 * operation on the CoordinateSystemEntity box. Reads fetch everything, one entity by id, name or
 * UUID, or a list filtered by the template flag. Writes put or remove one entity or a list.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.CoordinateSystemEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoordinateSystemRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : CoordinateSystemRepository {

    /**
     * Looks up the entity box inside the manager's callback and returns whatever the block
     * returns, so no box is held as a field.
     */
    private suspend fun <T> withBox(block: (Box<CoordinateSystemEntity>) -> T): T =
        boxStoreManager.withBoxStore { boxStore ->
            val box = boxStore.boxFor(CoordinateSystemEntity::class.java)
            block(box)
        }

    override suspend fun getAllCoordinateSystems(): List<CoordinateSystemEntity> {
        return withContext(Dispatchers.IO) {
            withBox { box ->
                box.getAll()
            }
        }
    }

    override suspend fun getCoordinateSystemById(id: Long): CoordinateSystemEntity? {
        return withContext(Dispatchers.IO) {
            // Ids of zero or below give null without a box lookup. ObjectBox keeps 0 for an entity
            // that has not been put, so only positive ids can match.
            withBox { box ->
                if (id > 0) box.get(id) else null
            }
        }
    }

    /**
     * A missing match comes back as null.
     */
    override suspend fun getCoordinateSystemByName(name: String): CoordinateSystemEntity? {
        return withContext(Dispatchers.IO) {
            withBox { box ->
                MiscUtils.fetchResult(
                    CoordinateSystemEntity_.name,
                    name,
                    box
                )
            }
        }
    }

    override suspend fun getCoordinateSystemByUUID(uuid: String): CoordinateSystemEntity? {
        return withContext(Dispatchers.IO) {
            withBox { box ->
                MiscUtils.fetchResult(
                    CoordinateSystemEntity_.uuid,
                    uuid,
                    box
                )
            }
        }
    }

    override suspend fun getCoordinateSystemsByIsTemplate(isTemplate: Boolean): List<CoordinateSystemEntity> {
        return withContext(Dispatchers.IO) {
            // The query is built on each call and closed by use once find returns.
            withBox { box ->
                box.query(
                    CoordinateSystemEntity_.isTemplate.equal(
                        isTemplate
                    )
                )
                    .build()
                    .use { it.find() }
            }
        }
    }

    override suspend fun getDefaultCoordinateSystem(): CoordinateSystemEntity? {
        return withContext(Dispatchers.IO) {
            // The default is the first entity getAll returns, or null on an empty box; all
            // entities are loaded to pick one.
            withBox { box ->
                box.getAll().firstOrNull()
            }
        }
    }

    override suspend fun putCoordinateSystem(system: CoordinateSystemEntity): Long {
        return withContext(Dispatchers.IO) {
            // Returns the stored id. An entity with id 0 gets a new id, while any other id
            // overwrites the object stored under it.
            withBox { box ->
                box.put(system)
            }
        }
    }

    override suspend fun putCoordinateSystems(systems: List<CoordinateSystemEntity>) {
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.put(systems)
            }
        }
    }

    override suspend fun removeCoordinateSystem(system: CoordinateSystemEntity): Boolean {
        return withContext(Dispatchers.IO) {
            // Returns false when nothing was stored under the entity's id.
            withBox { box ->
                box.remove(system)
            }
        }
    }

    override suspend fun removeCoordinateSystems(systems: List<CoordinateSystemEntity>) {
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.remove(systems)
            }
        }
    }
}
